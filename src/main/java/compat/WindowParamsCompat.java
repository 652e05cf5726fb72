package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window attribute setters that exist only on newer Android versions.
 */
public final class WindowParamsCompat {

    private WindowParamsCompat() {
    }

    /**
     * Sets how the window may draw into the display cutout (API 28 and later; older versions have
     * no cutout mode, so nothing changes there).
     */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
