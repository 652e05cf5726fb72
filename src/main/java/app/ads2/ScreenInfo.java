/*
 * Holds screen width and height in dp plus the density dpi, read from the app context's display
 * metrics.
 */
package app.ads2;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import app.internal.AppContext;

public final class ScreenInfo {
    public final int densityDpi;
    public final int heightDp;
    public final int widthDp;

    public ScreenInfo(int i, int i2, int i3) {
        this.widthDp = i;
        this.heightDp = i2;
        this.densityDpi = i3;
    }

    public static ScreenInfo getScreenInfo() {
        Resources resources = AppContext.getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Pixels are divided by density and truncated toward zero; e.g. 1080 px at density 2.625
        // gives 411.
        int i = (int) (((float) displayMetrics.widthPixels) / displayMetrics.density);
        int i2 = (int) (((float) displayMetrics.heightPixels) / displayMetrics.density);
        return new ScreenInfo(i, i2, displayMetrics.densityDpi);
    }
}
