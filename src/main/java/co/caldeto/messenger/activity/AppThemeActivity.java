/*
 * Applies the app theme to each activity as it is created. It picks the light or dark style from
 * the stored theme mode and makes the status bar transparent. The status bar gets dark icons when
 * the active colour scheme is a light one, and a pending scheme is used ahead of the current one.
 * The navigation bar is then handed to BaseThemeActivity.applyNavigationBarTheme.
 */
package co.caldeto.messenger.activity;

import theme.ColorScheme;
import model.ThemeMode;

import res.R;
import app.util.MessageUtils;

import ads2.AdsState;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;

abstract class AppThemeActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MessageUtils.initialize(this);
        super.onCreate(savedInstanceState);
        // A mode that is neither LIGHT nor DARK, including null, calls no setTheme, so the
        // activity keeps the theme it already had.
        if (ThemeMode.LIGHT.equals(AdsState.getThemeMode())) {
            setTheme(R.style.AppAdsTheme);
        } else if (ThemeMode.DARK.equals(AdsState.getThemeMode())) {
            setTheme(R.style.AppAdsThemeDark);
        }
        // A pending scheme takes precedence over the current scheme.
        ColorScheme status = AdsState.getPendingScheme() != null ?
                AdsState.getPendingScheme() : AdsState.getColorScheme();
        // Below API 23 the status bar is left alone. Clearing FLAG_TRANSLUCENT_STATUS and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar is transparent; its icons turn dark only when the chosen scheme is a
            // light one.
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            // Dark icons are only switched on here, never off. Before API 30 the legacy flag is
            // ORed into the existing visibility bits so other system UI flags survive.
            if (AdsState.getLightSchemes().contains(status)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                } else {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
        // The navigation bar follows the theme mode, not the colour scheme.
        applyNavigationBarTheme(AdsState.getThemeMode());
    }
}
