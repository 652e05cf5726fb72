package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.internal.AppBrainPrefs;
import app.internal.PrefStore;
import app.internal.PrefsEditor;

/**
 * Stores the install referrer.
 */
public abstract class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Stores the referrer unless one is already stored.
     * @param context Android's context.
     * @param referrer referrer extracted from intent.
     * @param intent android's intent.
     */
    public static void storeReferrer(Context context, String referrer, Intent intent) {
        // A null referrer is ignored.
        if (referrer != null) {
            AppBrainPrefs prefs = AppBrainPrefs.INSTANCE;
            // The first stored referrer is kept, and later calls never overwrite an existing "ref"
            // value.
            if (prefs.sdkPrefs.getPrefs().getString("ref", null) == null) {
                PrefStore prefStore = prefs.sdkPrefs.getPrefs();
                AppBrainPrefs.applyOrCommit(new PrefsEditor(prefStore).putString("ref", referrer));
            }
        }
    }
}
