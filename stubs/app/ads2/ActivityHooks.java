package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.concurrent.CountDownLatch;

import app.internal.AppBrainPrefs;
import app.internal.AppContext;
import app.internal.BackgroundTask;
import app.internal.PrefsInitializer;

/**
 * Stand-in for the ad SDK's missing core singleton. init (from AdsSetup.initialize) does what
 * the code around it expects of the SDK's start: it keeps the application context, loads the
 * SDK's preference files in the background (PrefsInitializer), registers the SDK's activity
 * lifecycle tracker, checks the manifest (ManifestChecker) and marks the stored ping report
 * as present so the ping goes out (UpdatePingTask2). The session timer runs from then on.
 */
public final class ActivityHooks {
    public static final ActivityHooks instance = new ActivityHooks();

    /** Waits for init to finish (ManifestChecker calls get first). */
    public static final class InitFuture {
        private final CountDownLatch done = new CountDownLatch(1);

        public void get() {
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final AdRequestState requestState = new AdRequestState();
    public final ForegroundTracker foreground = new ForegroundTracker();
    public final SessionTimer sessionTimer = new SessionTimer();
    public final InitFuture initFuture = new InitFuture();
    public volatile boolean hooked;
    private volatile boolean started;

    private ActivityHooks() {
    }

    /** Whether the SDK has been started. */
    public boolean isEnabled() {
        return started;
    }

    public boolean isSdkEnabled() {
        return isEnabled();
    }

    /** The code's hooks are in place (nothing here renames or strips them). */
    public static boolean checkHooks() {
        return true;
    }

    /** Told of each created activity; nothing in the tree asks which one, so nothing is kept. */
    public void track(Activity activity, boolean created) {
    }

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        Context appContext = context.getApplicationContext();
        AppContext.context = appContext;
        AppBrainPrefs prefs = AppBrainPrefs.INSTANCE;
        prefs.state = 2;
        BackgroundTask.executor.execute(new PrefsInitializer(prefs));
        ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        sessionTimer.running = true;
        started = true;
        prefs.postToWorker(new ManifestChecker(this));
        prefs.postToWorker(new UpdatePingTask2(PingStore.getInstance()));
        initFuture.done.countDown();
    }
}
