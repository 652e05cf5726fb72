package co.caldeto.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.util.AdUtils;

/**
 * Receiver that only invokes the initialization code.
 *
 */
public class BootReceiver extends BroadcastReceiver {

     /**
      * Initialization runs on every broadcast this receiver gets; the intent is never inspected.
      */
     @Override
    public void onReceive(Context context, Intent intent) {
        // this only calls initialization code
        AdUtils.init(context);
    }
}
