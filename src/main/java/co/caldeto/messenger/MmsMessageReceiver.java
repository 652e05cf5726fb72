/*
 * Initializes the app configuration with the application context when needed, then hands the
 * incoming MMS broadcast to MmsReceiver's own handling.
 */
package co.caldeto.messenger;

import android.content.Context;
import android.content.Intent;

import core.config.AppConfig;
import core.util.AdUtils;

import kite.receiver.MmsReceiver;

/**
 * This receiver listens to incoming MMS messages.
 *
 */
public class MmsMessageReceiver extends MmsReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppConfig.isInitialized()) {
            AdUtils.init(context.getApplicationContext());
        }
        super.onReceive(context, intent);
    }
}
