package base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads2.AdsState;
import app.util.AppUtils;

/**
 * The application object of the app's process.
 */
public class BaseApplication extends Application implements androidx.work.Configuration.Provider,
        Application.ActivityLifecycleCallbacks {

    /**
     * Hands the application context to the global state first, so every screen, receiver and
     * service finds it (each of them loads the rest through MessageUtils.initialize), and follows
     * the screen on show for AppUtils.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AdsState.setAppContext(getApplicationContext());
        registerActivityLifecycleCallbacks(this);
    }

    /** WorkManager (MmsWorker) starts on first use with its default configuration. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppUtils.setCurrentScreen(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppUtils.setCurrentScreen(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
