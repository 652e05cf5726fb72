package app.util;

import android.app.Activity;

import androidx.core.view.WindowCompat;

/**
 * Lets a screen draw under the system bars. Its own views make room for them from the window
 * insets (TopNavigationLayout grows by the status bar, RelativeLayoutEdgeToEdge pads for the
 * navigation bar and the keyboard), and the bars take the scheme's colours afterwards.
 */
public final class StatusBarStyler {

    private StatusBarStyler() {
    }

    public static void styleStatusBar(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
