/*
 * Receiver that adds nothing to MmsReceiver; onReceive passes straight to the superclass.
 */
package co.caldeto.messenger.receiver;

import app.mms.MmsReceiver;

import android.content.Context;
import android.content.Intent;

public class MmsMessageReceiver extends MmsReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {    	
        super.onReceive(context, intent);
    }
}
