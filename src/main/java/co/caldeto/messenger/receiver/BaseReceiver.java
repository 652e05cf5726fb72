package co.caldeto.messenger.receiver;

import android.content.BroadcastReceiver;

/**
 * Common base for these receivers and app.mms's; it adds nothing to BroadcastReceiver.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
