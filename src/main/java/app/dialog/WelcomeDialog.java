/*
 * Asks the user to rate the app, counts how often the prompt has opened, and records the outcome
 * in the default shared preferences. onCreate increments the open counter, sets two stored values
 * to -1, and then colours the rate button from the active colour scheme. The rate button opens a
 * store link chosen by build type, records a flag and a timestamp, and closes the screen whether
 * or not the launch succeeded. The later button and the back key store a timestamp and close the
 * screen.
 */
package app.dialog;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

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

public class WelcomeDialog extends BaseDialog {
    SharedPreferences prefs;
    Button rateButton, laterButton;
    TextView titleView;
    MainActivity activity;

    public WelcomeDialog(MainActivity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initContent(savedInstanceState, R.layout.welcome_dialog);
        titleView.setText(R.string.rate_free_message_title);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored count, 0 when absent, plus one: the first open writes 1; commit saves it
        // synchronously, unlike the apply calls that follow.
        long openCount = prefs.getLong(strings.StringDecoder.decode(-224689935428260L), 0L) + 1L;
        prefs.edit().putLong(strings.StringDecoder.decode(-224720000199332L), openCount).commit();
        // Two more values are set to -1 each time the dialog opens.
        prefs.edit().putLong(strings.StringDecoder.decode(-224750064970404L), -1L).apply();
        prefs.edit().putLong(strings.StringDecoder.decode(-224780129741476L), -1L).apply();
        // -1 is opaque white and stays so when the theme mode is neither dark nor light.
        int tintColor = -1;
        ColorScheme theme = ads2.AdsState.getPendingScheme() != null ? ads2.AdsState.getPendingScheme() : ads2.AdsState.getColorScheme();
        if (ThemeMode.DARK.equals(ads2.AdsState.getThemeMode())) {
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
        StateListDrawable drawable = (StateListDrawable) rateButton.getBackground();
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 1)).setColor(MessageUtils.getHighlightColor(theme));
        ((GradientDrawable) MessageUtils.getStateChild(drawable, 0)).setColor(MessageUtils.getDefaultTintColor(theme));
        rateButton.setTextColor(tintColor);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String packageName = ads2.AdsState.getAppContext().getPackageName();
                    String storeUrl = null;
                    // The link format depends on which store build this is, and the package name
                    // fills it in.
                    if (AppUtils.isPrimaryStoreBuild()) {
                        storeUrl = String.format(strings.StringDecoder.decode(-222194559429284L), packageName);
                    } else if (AppUtils.isSecondaryStoreBuild()) {
                        storeUrl = String.format(strings.StringDecoder.decode(-222301933611684L), packageName);
                    }
                    Intent intent = new Intent(strings.StringDecoder.decode(-222400717859492L), Uri.parse(storeUrl));
                    activity.startActivity(intent);
                    // Preferences are updated only after startActivity returns, so a launch that
                    // throws records none of them.
                    prefs.edit().putBoolean(strings.StringDecoder.decode(-222516681976484L), true).apply();
                    prefs.edit().putLong(strings.StringDecoder.decode(-222542451780260L), System.currentTimeMillis()).apply();
                    prefs.edit().putLong(strings.StringDecoder.decode(-222572516551332L), 0L).apply();
                } catch (Exception e) {
                    logger.error(strings.StringDecoder.decode(-222602581322404L), e);
                } finally {
                    activity.closeScreen();
                }

            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Later stores the current time and closes the screen.
                prefs.edit().putLong(strings.StringDecoder.decode(-229371449780900L), System.currentTimeMillis()).apply();
                activity.closeScreen();
            }
        });

        // The later button's colour follows the configuration title matched against the theme mode
        // values; any other title keeps the colour from the layout.
        if (ThemeMode.DARK.value().equals(ads2.AdsState.getConfiguration().title)) {
            laterButton.setTextColor(getContext().getResources().getColor(R.color.DarkGrey2));
        } else if (ThemeMode.LIGHT.value().equals(ads2.AdsState.getConfiguration().title)) {
            laterButton.setTextColor(getContext().getResources().getColor(R.color.Grey20));
        }
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        rateButton = (Button) findViewById(R.id.rate_menuButton);
        laterButton = (Button) findViewById(R.id.later_menuButton);
    }

    @Override
    public void onBackPressed() {
        // Back stores the current time and closes the screen, as the later button does.
        prefs.edit().putLong(strings.StringDecoder.decode(-224810194512548L), System.currentTimeMillis()).apply();
        activity.closeScreen();
    }
}
