/*
 * Process-wide holder for install referrer data. The first getInstance call creates the instance,
 * which posts a ReferrerFetcher to the worker thread. When a referrer arrives, onReferrerReceived
 * builds InstallReferrerDetails, writes the referrer and both timestamps to the SDK preferences,
 * passes the referrer to ReferrerReceiver, and then notifies every registered listener.
 * referrerInfo is volatile so other threads see the details once they are set.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import ads.ReferrerReceiver;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.ResultListener;
import app.internal.SdkCore;

public final class ReferrerManager {
    public static ReferrerManager instance;

    public final CountDownLatch ready = new CountDownLatch(1);
    public final ArrayList<ResultListener<String>> listeners = new ArrayList<ResultListener<String>>();

    public int attempts;
    
    public volatile InstallReferrerDetails referrerInfo;

    public ReferrerManager(Context context) {
        // Fetching starts as soon as the instance exists, on the worker and not on the caller's
        // thread.
        SdkCore.instance.postToWorker(new ReferrerFetcher(this, context));
    }

    /**
     * Synchronized lazy creation ensures concurrent callers get a single instance. Keeping the
     * application context prevents the singleton from holding an activity.
     */
    public static synchronized ReferrerManager getInstance(Context context) {
        ReferrerManager local = instance;
        if (local == null) {
            instance = local = new ReferrerManager(context.getApplicationContext());
        }
        return local;
    }

    public final void onReferrerReceived(Context context, f0.a_2 client) throws RemoteException {
        f0.d_2 referrerDetails = client.b();
        String referrer = referrerDetails.b();
        // A missing referrer is stored and reported as an empty string, so listeners and
        // preferences never receive null.
        if (referrer == null) referrer = "";
        // Both timestamps arrive as long and are narrowed to int here.
        referrerInfo = new InstallReferrerDetails(referrer, (int)referrerDetails.c(), (int)referrerDetails.a());

        PrefStore prefs = SdkCore.instance.sdkPrefs.prefStore();
        SharedPreferences.Editor editor = new PrefsEditor(prefs).putString("install_referrer", referrer);
        // The referrer string and both timestamps go through one editor and are saved together by
        // a single SdkCore.apply call.
        SdkCore.apply(((PrefsEditor) editor)
                .putInt("install_begin_timestamp", referrerInfo.installBeginTimestamp)
                .putInt("referrer_click_timestamp", referrerInfo.referrerClickTimestamp));

        ReferrerReceiver.storeReferrer(context, referrer, null);

        // Listeners are called while holding the list's lock, so another thread changing the list
        // waits until every callback has returned.
        synchronized (listeners) {
            for (ResultListener<String> listener : listeners) {
                listener.onResult(referrerInfo.installReferrer);
            }
        }
    }

}
