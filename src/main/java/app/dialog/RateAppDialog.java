/*
 * Prompts the user to rate the app: it opens a store link through a view intent when they agree,
 * and every exit path closes the host activity's screen. On creation it stores the current time in
 * the default shared preferences, resolves the colour scheme for the active theme mode, and
 * colours the rate button's state backgrounds and text to match. The link depends on
 * installedFromStore and on the installer package name. A fallback link is used when no activity
 * can handle the first one.
 */
package app.dialog;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.MessageUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.caldeto.messenger.R;
import co.caldeto.messenger.activity.MainActivity;

public class RateAppDialog extends BaseDialog {
    SharedPreferences prefs;
    Button rateButton, closeButton;
    TextView titleView;
    MainActivity activity;
    /**
     * Supplied by the caller; when it is false, the link is built from the full package name and
     * may switch format depending on the installer.
     */
    boolean installedFromStore;

    public RateAppDialog(boolean installedFromStore, MainActivity a) {
        super(a);
        activity = a;
        this.installedFromStore = installedFromStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.rate_app_dialog);
        titleView.setText(R.string.rate_app_title);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stores the time the prompt was shown; onBackPressed uses prefs, which are assigned here.
        prefs.edit().putLong(strings.StringDecoder.decode(-228834578868900L), System.currentTimeMillis()).apply();
        // -1 is opaque white as an ARGB int and stays so when the theme mode is neither dark nor
        // light.
        int tintColor = -1;
        ColorScheme theme = ads2.AdsState.getPendingScheme() != null ? ads2.AdsState.getPendingScheme() : ads2.AdsState.getColorScheme();
        if (ThemeMode.DARK.equals(ads2.AdsState.getThemeMode())) {
            // An excluded scheme is replaced by that mode's substitute before the button is
            // coloured.
            if (ColorScheme.DARK_EXCLUDED.equals(theme)) {
                theme = ColorScheme.DARK_SUBSTITUTE;
            }
            tintColor = ContextCompat.getColor(getContext(), R.color.Grey96);
        } else if (ThemeMode.LIGHT.equals(ads2.AdsState.getThemeMode())) {
            if (ColorScheme.LIGHT_EXCLUDED.equals(theme)) {
                theme = ColorScheme.LIGHT_SUBSTITUTE;
            }
            tintColor = ContextCompat.getColor(getContext(), R.color.Grey7);
        }
        // State child 1 gets the highlight colour and child 0 the default tint; the casts require
        // the button background to be a StateListDrawable of GradientDrawables.
        StateListDrawable drawable = (StateListDrawable) rateButton.getBackground();
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 1)).setColor(MessageUtils.getHighlightColor(theme));
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 0)).setColor(MessageUtils.getDefaultTintColor(theme));
        rateButton.setTextColor(tintColor);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String packageName = activity.getPackageName();
                // interfix is the text after the last separator in the package name; if the
                // separator is absent, lastIndexOf returns -1, so +1 gives 0 and the whole name is
                // used.
                String interfix = packageName.substring(packageName.lastIndexOf(strings.StringDecoder.decode(-232790243748516L)) + 1);
                try {
                    String storeUrl = String.format(strings.StringDecoder.decode(-232798833683108L), strings.StringDecoder.decode(-232824603486884L), interfix);
                    // Without a store install, the link uses the full package name, and an
                    // installer name with the decoded prefix selects yet another format.
                    if (!installedFromStore) {
                        storeUrl = String.format(strings.StringDecoder.decode(-232927682701988L), packageName);
                        String installerPackageName = activity.getPackageManager().getInstallerPackageName(packageName);
                        if (installerPackageName != null && installerPackageName.startsWith(strings.StringDecoder.decode(-233026466949796L))) {
                            storeUrl = String.format(strings.StringDecoder.decode(-233073711590052L), packageName);
                        }
                    }
                    Intent intent = new Intent(strings.StringDecoder.decode(-233266985118372L), Uri.parse(storeUrl));
                    activity.startActivity(intent);
                    activity.closeScreen();
                } catch (ActivityNotFoundException e) {
                    String storeUrl = String.format(strings.StringDecoder.decode(-233382949235364L), strings.StringDecoder.decode(ads2.AdsState.isDebug() ? -233408719039140L : -233498913352356L), interfix);
                    Intent intent = new Intent(strings.StringDecoder.decode(-233601992567460L), Uri.parse(storeUrl));
                    activity.startActivity(intent);
                    activity.closeScreen();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.closeScreen();
            }
        });

        // The close button's colour follows the configuration title matched against the theme mode
        // values; any other title keeps the colour from the layout.
        if (ThemeMode.DARK.value().equals(ads2.AdsState.getConfiguration().title)) {
            closeButton.setTextColor(getContext().getResources().getColor(R.color.DarkGrey2));
        } else if (ThemeMode.LIGHT.value().equals(ads2.AdsState.getConfiguration().title)) {
            closeButton.setTextColor(getContext().getResources().getColor(R.color.Grey20));
        }
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        rateButton = (Button) findViewById(R.id.rate_menuButton);
        closeButton = (Button) findViewById(R.id.later_menuButton);
    }

    @Override
    public void onBackPressed() {
        // Back stores the current time in preferences and closes the screen, as the buttons do.
        prefs.edit().putLong(strings.StringDecoder.decode(-228868938607268L), System.currentTimeMillis()).apply();
        activity.closeScreen();
    }

}
