/*
 * Passes each received broadcast unchanged to MessageNotifier's onReceive, adding nothing.
 */
package co.caldeto.messenger.receiver;

import app.mms.MessageNotifier;

import android.content.Context;
import android.content.Intent;

public class SmsMessageReceiver extends MessageNotifier {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
