package app.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock shared by the background message work, so the device stays awake while
 * any of it runs.
 */
public final class WakeLockUtil {

    private static PowerManager.WakeLock wakeLock;

    private WakeLockUtil() {
    }

    /** Takes the lock once more; each call is matched by one release(). */
    public static synchronized void acquire2(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockUtil.class.getName());
            wakeLock.setReferenceCounted(true);
        }
        wakeLock.acquire();
    }

    /** Gives back one acquire2(); the device may sleep when none is left. */
    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
