package base;

import android.app.Application;

import ads2.AdsState;

/**
 * The application object of the app's process.
 */
public class BaseApplication extends Application implements androidx.work.Configuration.Provider {

    /**
     * Hands the application context to the global state first, so every screen, receiver and
     * service finds it (each of them loads the rest through MessageUtils.initialize).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AdsState.setAppContext(getApplicationContext());
    }

    /** WorkManager (MmsWorker) starts on first use with its default configuration. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }
}
