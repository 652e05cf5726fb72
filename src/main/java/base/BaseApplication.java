package base;

import android.app.Application;

import ads2.AdsState;

/**
 * The application object of the app's process.
 */
public class BaseApplication extends Application {

    /**
     * Hands the application context to the global state first, so every screen, receiver and
     * service finds it (each of them loads the rest through MessageUtils.initialize).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AdsState.setAppContext(getApplicationContext());
    }
}
