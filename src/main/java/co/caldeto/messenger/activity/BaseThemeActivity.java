/*
 * Stateless helpers that colour the system bars. applyNavigationBarTheme sets the navigation bar
 * colour and icon tint from a ThemeMode. applyStatusBarColor paints the status bar with any colour
 * and chooses dark icons from that colour's HSL values. applyStatusBarTheme maps a ThemeMode to
 * one of two colour resources and hands it to applyStatusBarColor.
 */
package co.caldeto.messenger.activity;

import model.ThemeMode;

import res.R;
import app.util.AppUtils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

abstract class BaseThemeActivity extends Activity {

    /**
     * LIGHT only acts on API 26 and up. On API 21–25 a LIGHT mode fails the first test and also
     * fails the DARK test, so nothing changes. DARK acts from API 21, but below API 30 only its
     * colour is set. A null or other mode does nothing.
     */
    void applyNavigationBarTheme(ThemeMode theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ThemeMode.LIGHT.equals(theme) &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
                } else {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                getWindow().setNavigationBarColor(
                        getResources().getColor(R.color.bottom_bar_light_background));
            } else if (ThemeMode.DARK.equals(theme)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(false);
                }
                getWindow().setNavigationBarColor(
                        getResources().getColor(R.color.bottom_bar_background));
            }
        }
    }

    /**
     * The checks treat hsl[0] as hue and hsl[1], hsl[2] as saturation and lightness. For example,
     * {60, 0.9, 0.95} gets dark icons through the yellow test, {200, 0.3, 0.95} gets them through
     * the pale test, and {60, 0.9, 0.5} gets neither. All bounds are strict, so a lightness of
     * exactly 0.9 never qualifies. Below API 23 the call does nothing.
     */
    void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float[] hsl = AppUtils.toHsl(color);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // dark status bar icons on pale colours and on bright yellows
            if ((hsl[1] < 0.41f && hsl[2] > 0.9f) ||
                    (hsl[0] > 45 && hsl[0] < 68 && hsl[2] > 0.9f)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                } else {
                    View decorView = getWindow().getDecorView();
                    // The flag is ORed in so other system UI flags are kept; icons are never
                    // switched back to light here.
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * A null or other mode leaves the status bar untouched.
     */
    void applyStatusBarTheme(ThemeMode theme) {
        if (ThemeMode.LIGHT.equals(theme)) {
            applyStatusBarColor(ContextCompat.getColor(this, R.color.bottom_bar_light_background));
        } else if (ThemeMode.DARK.equals(theme)) {
            applyStatusBarColor(ContextCompat.getColor(this, R.color.bottom_bar_background));
        }
    }
}
