/*
 * Stores the referrer string from the intent's extras in default shared preferences after saving
 * the application context in AdsState. Blank or missing referrers are ignored, and nothing is
 * written when AppUtils.hasReferrer reports one is present.
 */
package co.caldeto.messenger.receiver;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import ads2.AdsState;

import strings.StringDecoder;

public class ReferrerReceiver extends BaseReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AdsState.setAppContext(context.getApplicationContext());		
		String referrer = intent.getExtras().
				getString(StringDecoder.decode(-25042675640996L));

		if (referrer == null || referrer.trim().isEmpty()) {
			return;
		}
		
		if (!AppUtils.hasReferrer()) {
		    PreferenceManager.getDefaultSharedPreferences(context).edit().
		    	putString(StringDecoder.decode(-25081330346660L), 
		    			referrer).apply();
		}
	}
}
