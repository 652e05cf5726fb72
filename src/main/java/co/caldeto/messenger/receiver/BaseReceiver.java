package co.caldeto.messenger.receiver;

import android.content.BroadcastReceiver;

/**
 * Package-private common base for these receivers; it adds nothing to BroadcastReceiver.
 */
abstract class BaseReceiver extends BroadcastReceiver {
}
