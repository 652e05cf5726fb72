/*
 * Loads the install referrer for a shared ReferrerManager. It first reads the saved attempt count
 * and any cached referrer from SDK preferences. With no referrer and fewer than five attempts, it
 * persists a new attempt and starts a ReferrerClient connection whose listener gets the state.
 * Otherwise it counts down the ready signal and passes the referrer string, or null, to each
 * registered listener.
 */
package app.ads2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsEventBuilder;
import app.internal.EnqueueRunnable;
import app.internal.Logger;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.ResultListener;
import app.internal.SdkState;
import app.internal.TaskQueue;
import app.referrer.ReferrerClient;

/**
 * Loads the install referrer, from the saved preferences or through the referrer client.
 */
public final class ReferrerFetcher implements Runnable {
    public final Context context;
    public final ReferrerManager referrerState;

    public ReferrerFetcher(ReferrerManager referrerState, Context context) {
        this.context = context;
        this.referrerState = referrerState;
    }

    @Override
    public void run() {
        SdkState sdkState = SdkState.INSTANCE;
        PrefStore sharedPreferences = sdkState.sdkPrefs.getStore();
        referrerState.attempts = sharedPreferences.getInt("install_referrer_attempts", 0);
        String preloadedReferrer = sharedPreferences.getString("install_referrer", null);
        // Both timestamps are read with a default of 0 when missing.
        if (preloadedReferrer != null) {
            referrerState.referrerInfo = new InstallReferrerDetails(preloadedReferrer,
                    sharedPreferences.getInt("referrer_click_timestamp", 0),
                    sharedPreferences.getInt("install_begin_timestamp", 0));
        }
        // Five attempts in total are allowed, counted across runs in preferences. Once five are
        // stored with nothing cached, the listeners simply receive null.
        if (referrerState.referrerInfo == null && referrerState.attempts < 5) {
            final Context applicationContext = this.context;
            // The count is raised and saved before connecting, so an attempt counts even if the
            // connection setup throws.
            referrerState.attempts++;
            PrefStore attemptStore = sdkState.sdkPrefs.getStore();
            SdkState.apply(new PrefsEditor(attemptStore)
                    .putInt("install_referrer_attempts", referrerState.attempts));
            try {
                final long startTime = SystemClock.elapsedRealtime();
                final ReferrerClient referrerClient = ReferrerClient.newBuilder(applicationContext).build();
                // Handling of the connection result is left to ReferrerConnectionListener, which
                // gets the state, context, client and start time.
                referrerClient.startConnection(new ReferrerConnectionListener(referrerState, applicationContext, referrerClient, startTime));
            } catch (Throwable e) {
                // A missing referrer library queues an analytics event of type 1 through the main
                // thread and logs an error. Any other failure is only logged as a warning.
                if (e instanceof NoClassDefFoundError || e instanceof ClassNotFoundException) {
                    PingStore pingStore = PingStore.getInstance();
                    AnalyticsEventBuilder eventBuilder = AnalyticsEvent.newBuilder();
                    eventBuilder.setType(1);
                    eventBuilder.setTimestamp(System.currentTimeMillis());
                    AnalyticsEvent event = (AnalyticsEvent) eventBuilder.build();
                    TaskQueue taskQueue = pingStore.taskQueue;
                    PingEventTask pingTask = new PingEventTask(pingStore, event, 86400000L);
                    MainThread.post(new EnqueueRunnable(taskQueue, pingTask));
                    Log.println(Log.ERROR, "AppBrain", "Couldn't find referrer API dependency. Please check https://tinyurl.com/appbrain-sdk for the correct AppBrain SDK setup.");
                } else {
                    Logger.warn("conn installref", e);
                }
                // This path returns without counting down ready or notifying listeners.
                return;
            }
        } else {
            referrerState.ready.countDown();
            // Listeners are called while holding the list's monitor, each with installReferrer or
            // null.
            synchronized (referrerState.listeners) {
                for (ResultListener callback : referrerState.listeners) {
                    callback.onResult(referrerState.referrerInfo == null ? null : referrerState.referrerInfo.installReferrer);
                }
            }
        }
    }
}
