/*
 * Forwards incoming SMS broadcasts unchanged to SmsReceiver's onReceive, with no initialization
 * check beforehand.
 */
package co.caldeto.messenger;

import android.content.Context;
import android.content.Intent;

import kite.receiver.SmsReceiver;

import n.b.c;

/**
 * This receiver listens to incoming SMS messages.
 *
 */
public class SmsMessageReceiver extends SmsReceiver {

    static {
        c.a(SmsMessageReceiver.class);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
