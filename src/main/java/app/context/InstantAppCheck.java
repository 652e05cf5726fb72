package app.context;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppCheck {

    private static Context cachedContext;
    private static Boolean cachedIsInstantApp;

    /**
     * Checks if the application is running in an instant app environment.
     *
     * <p>This is slow the first time it is called, but the call result value is
     * cached for future calls.
     *
     * @param context the context
     * @return true, if running as an instant app
     */
    public static synchronized boolean isInstantApp3(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Only one context is cached; a call with a different context repeats the check.
        if ((cachedContext != null) && (cachedIsInstantApp != null) && (cachedContext == applicationContext)) {
            return cachedIsInstantApp;
        }
        cachedIsInstantApp = null;
        // Android O and later answer through the package manager. Older releases count as instant
        // only when the instant-apps runtime class can be loaded.
        if (PlatformVersion.isAtLeastO()) {
            cachedIsInstantApp = applicationContext.getPackageManager().isInstantApp();
        }
        else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedIsInstantApp = true;
            }
            catch (ClassNotFoundException ex) {
                cachedIsInstantApp = false;
            }
        }
        // The context is stored only once a result is set, so a call that throws leaves nothing
        // cached and the next call checks again.
        cachedContext = applicationContext;
        return cachedIsInstantApp;
    }
}
