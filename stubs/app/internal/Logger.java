package app.internal;

import android.util.Log;

/**
 * Stand-in for the ad SDK's missing core: its logger. Every call logs to Android's log under
 * "AppBrain"; check logs when its condition is false and returns the condition.
 */
public final class Logger {
    private static final String TAG = "AppBrain";

    private Logger() {
    }

    public static boolean check(String message, boolean condition) {
        if (!condition) {
            Log.w(TAG, message);
        }
        return condition;
    }

    public static void log(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void error(String message, Throwable t) {
        logError(message, t);
    }

    public static void warning(String message, Throwable t) {
        log(message, t);
    }

    public static void warn(String message, Throwable t) {
        log(message, t);
    }

    public static void silentException(String message, Throwable t) {
        Log.d(TAG, message, t);
    }
}
