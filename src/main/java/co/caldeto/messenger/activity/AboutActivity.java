/*
 * Shows the about screen: the app name, a version label and the installed version name, then one
 * centred line per InfoLine constant added to a vertical container. Text colors are chosen once in
 * onCreate, from the selected subscription value when it is present and otherwise from the current
 * ThemeMode. Back presses go through showInterstitialOrFinish instead of closing the screen
 * directly.
 */
package co.caldeto.messenger.activity;

import types.InfoLine;
import model.ThemeMode;

import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.util.AppUtils;
import app.util.MessageUtils;

import ads2.AdsState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import strings.StringDecoder;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import customview.MyTextView;

public class AboutActivity extends BaseActivity {

    /**
     * Logger named by a StringDecoder value; it is used only when the package lookup below fails.
     */
    private static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-20064808544932L));
    /**
     * Theme captured in onCreate; only DARK makes the info lines use itemTextColor.
     */
    ThemeMode theme;
    TextView versionText;
    TextView accentText;
    LinearLayout container;

    @Override
    void setupViews() {
        versionText = (TextView) findViewById(IdRes.version_text);
        accentText = (TextView) findViewById(IdRes.info_text);
        container = (LinearLayout) findViewById(IdRes.info_lines);
    }

    @Override
    public void onBackPressed() {
        showInterstitialOrFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupScreen runs before setContentView, and the background switches to the alternate
        // drawable when AdsState reports debug.
        super.setupScreen(savedInstanceState, StringRes.about_title,
                AdsState.isDebug() ? DrawableRes.about_background_alt : DrawableRes.about_background);
        setContentView(LayoutRes.activity_about);
        setupViews();
        setupBackButton();
        theme = AdsState.getThemeMode();
        // Fallback version string, which is kept when the package lookup below throws.
        String version = StringDecoder.decode(-19948844427940L);
        try {
            // Flags 0 asks only for basic package info, which is enough to read versionName.
            PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = p.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.error(StringDecoder.decode(-19953139395236L), e);
        }

        // The format string receives three values in this order: the app name, the version label
        // and the version found above.
        versionText.setText(String.format(StringDecoder.decode(-19957434362532L), getString(StringRes.app_name),
                getString(StringRes.version_label), version));
        // A non-null getSelectedSubscriptionId result wins and is used directly as the color;
        // otherwise DARK uses a parsed color string, LIGHT uses the theme_text resource, and any
        // other mode uses white.
        int textColor = MessageUtils.getSelectedSubscriptionId() != null ? MessageUtils.getSelectedSubscriptionId() :
                ThemeMode.DARK.equals(AdsState.getThemeMode()) ? Color.parseColor(StringDecoder.decode(-19996089068196L)) :
                        ThemeMode.LIGHT.equals(AdsState.getThemeMode()) ? ContextCompat.getColor(this, ColorRes.theme_text) :Color.WHITE;
        versionText.setTextColor(textColor);
        accentText.setTextColor(textColor);

        // Same choice as textColor but with its own DARK color string; it is used only for the
        // info lines.
        int itemTextColor = MessageUtils.getSelectedSubscriptionId() != null ? MessageUtils.getSelectedSubscriptionId() :
                ThemeMode.DARK.equals(AdsState.getThemeMode()) ? Color.parseColor(StringDecoder.decode(-20030448806564L)) :
                        ThemeMode.LIGHT.equals(AdsState.getThemeMode()) ? ContextCompat.getColor(this, ColorRes.theme_text) :Color.WHITE;

        // Adds one view per InfoLine constant in declaration order, each one full width with a 7
        // dp top margin converted to pixels.
        for(InfoLine item : InfoLine.values()) {
            MyTextView textView = new MyTextView(this);
            textView.setText(item.value());
            textView.setTextSize(16);
            // Outside DARK, each MyTextView keeps its own default text color.
            if(ThemeMode.DARK.equals(theme))textView.setTextColor(itemTextColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) AppUtils.dpToPx(7, this);
            container.addView(textView, layoutParams);
        }

    }
}
