/*
 * Lets the user pick a color scheme from a grid and switch between light and dark, previewing each
 * choice at once on the dialog and on the activity behind it. The constructor reads the current
 * scheme and theme, and onCreate builds the grid and wires the switch and the OK button. Each tap
 * or switch change goes through selectColor, which writes the choice into shared AdsState and
 * recolors the views. Only applyAndRestart persists the choice and then finishes the activity and
 * starts a new MainActivity; back press takes the same path as OK.
 */
package app.dialog;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;

import ads2.AdsState;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.store.SettingDao;

import strings.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.caldeto.messenger.activity.BaseActivity;
import co.caldeto.messenger.activity.MainActivity;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class ThemePickerDialog extends BaseDialog {

    SharedPreferences prefs;

    /**
     * Backgrounds for unselected cells in light and dark mode, taken from the platform's light and
     * dark background colors.
     */
    private int lightColor, darkColor;

    MainActivity activity;

    RelativeLayout layout;
    TextView titleText, subtitleText;

    TableLayout colorTable;

    SwitchButton darkSwitch;
    Button okButton;

    GradientDrawable borderDrawable;

    ColorScheme selectedColor;
    ThemeMode selectedTheme;

    /**
     * The cell currently marked as selected. It is set in onCreate when a cell matches the
     * starting scheme, and again on each selectColor.
     */
    View selectedView;

    /**
     * Every scheme cell, excluding the filler cells, so that selectColor can reset all
     * backgrounds.
     */
    List colorViews;

    public ThemePickerDialog(final MainActivity activity) {
        super(activity);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        this.activity = activity;
        final Resources resources = activity.getResources();
        lightColor = resources.getColor(android.R.color.background_light);
        darkColor = resources.getColor(android.R.color.background_dark);

        selectedColor = AdsState.getColorScheme();

        // The theme is matched against the stored configuration title, the same field that
        // applyAndRestart writes.
        selectedTheme = AppUtils.findByValue(ThemeMode.values(), AdsState.getConfiguration().title);

        colorViews = new ArrayList<>();
    }

    /**
     * Gives a dialog background drawable a stroke of the dimen width in the given color. The fill
     * follows the configuration title: the light or dark dialog background, and untouched for any
     * other value.
     */
    public static void applyBorderStyle(GradientDrawable w, int color, Context context) {
        final Resources res = context.getResources();
        int borderWidth = res.getDimensionPixelSize(DimenRes.dialogBorderWidth);
        w.setStroke(borderWidth, color);

        if (ThemeMode.LIGHT.value().equals(AdsState.getConfiguration().title)) {
            w.setColor(res.getColor(ColorRes.dialogBackgroundLight));
        } else if (ThemeMode.DARK.value().equals(AdsState.getConfiguration().title)) {
            w.setColor(res.getColor(ColorRes.dialogBackgroundDark));
        }
    }

    /**
     * Order matters: AdsState and the configuration get theme and scheme before the configuration
     * is saved. The dialog is dismissed and the activity finished before a new MainActivity
     * starts, with a boolean preference already set to true.
     */
    private void applyAndRestart() {

        AdsState.setColorScheme(selectedColor);
         AdsState.setThemeMode(selectedTheme);
        AdsState.getConfiguration().title = selectedTheme.value();
        AdsState.getConfiguration().body = selectedColor.value();

        SettingDao.getInstance().save(AdsState.getConfiguration());

        ThemePickerDialog.this.dismiss();

        activity.finish();

        prefs.edit().putBoolean(StringDecoder.decode(-227906865932964L), true).apply();

        Intent i = new Intent(getContext(), MainActivity.class);
        getContext().startActivity(i);
    }

    /**
     * Previews newColor under selectedTheme without saving it. AdsState gets the theme and scheme
     * and the configuration gets its title, while the body is written only in applyAndRestart.
     */
    private void selectColor(ColorScheme newColor, final View colorCell) {

        final ThemeMode newTheme = selectedTheme;

        AdsState.setThemeMode(newTheme);

        AdsState.setColorScheme(newColor);

        AdsState.getConfiguration().title = newTheme.value();

        // Return Colour matrix ... to original canvases
        if (selectedView != null) {
            if (newTheme.equals(ThemeMode.LIGHT))
                selectedView.setBackgroundColor(lightColor);
            else
                selectedView.setBackgroundColor(darkColor);

        }

        // All cells return to the mode's background before the chosen one is highlighted, so only
        // the chosen cell stays marked.
        for (View vw : (List<View>) colorViews) {
            if (newTheme.equals(ThemeMode.LIGHT)) {
                vw.setBackgroundColor(lightColor);
            } else if (newTheme.equals(ThemeMode.DARK)) {
                vw.setBackgroundColor(darkColor);
            }
        }

        selectedColor = newColor;
        selectedView = colorCell;

        colorCell.setBackgroundColor(Color.parseColor(StringDecoder.decode(-227928340769444L)));

        int borderColor = newColor.getColor();
        // borderDrawable is the window background set in onCreate, so restyling it recolors the
        // dialog frame.
        applyBorderStyle(borderDrawable, borderColor, getContext());

        // Apply theme recursively
        BaseActivity.applyThemeRecursive(layout, newColor);

        // Apply theme to the activity
        activity.applyTheme();
        // The activity behind is recolored now, before any restart, so the preview shows there
        // too.
        activity.applyColorScheme(newColor);

        if (newTheme.equals(ThemeMode.LIGHT)) {
            colorTable.setBackgroundColor(lightColor);
        } else {
            colorTable.setBackgroundColor(darkColor);
        }

        darkSwitch.setTintColor(newColor.getColor());
    }

    @Override
    public void onBackPressed() {
        applyAndRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.themeDialog);

        darkSwitch.setTintColor(selectedColor.getColor());

        // With dimming cleared, the activity behind, which selectColor recolors, is seen at full
        // brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (ThemeMode.LIGHT.equals(selectedTheme)) {
            borderDrawable = (GradientDrawable) getContext().getResources().getDrawable(DrawableRes.dialogBackgroundLight);
        } else if (ThemeMode.DARK.equals(selectedTheme)) {
            borderDrawable = (GradientDrawable) getContext().getResources().getDrawable(DrawableRes.dialogBackgroundDark);
            // Checked before the listener is set below, so this doesn't run selectColor during
            // creation.
            darkSwitch.setChecked(true);
        }

        titleText.setText(StringRes.themeDialogTitle);
        getWindow().setBackgroundDrawable(borderDrawable);

        // create the color matrix
        int numColumns = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 7;
        LayoutInflater li = (LayoutInflater) activity.getSystemService(StringDecoder.decode(-227803786717860L));

        // the matrix spans six sevenths of the screen width (of the height in landscape)
        Resources resources = getContext().getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int squareWidth = width * 6 / 7;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            squareWidth = height * 6 / 7;
        }
        TableRow row = null;
        int cur = 0;
        for (final ColorScheme color : ColorScheme.values()) {
            // A new row starts every numColumns schemes and is added to the table at once, so the
            // following cells land in it.
            if (cur % numColumns == 0) {
                row = new TableRow(activity);
                row.setLayoutParams(new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                row.setOrientation(LinearLayout.VERTICAL);
                colorTable.addView(row);
            }
            final View colorCell = li.inflate(LayoutRes.colorCell, null);

            colorViews.add(colorCell);

            colorCell.findViewById(IdRes.colorSwatch).setBackgroundColor(color.getColor());
            if (color == selectedColor) {
                selectedView = colorCell;
                colorCell.setBackgroundColor(Color.parseColor(StringDecoder.decode(-227872506194596L)));
            }

            colorCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(color, colorCell);
                }
            });

            // For example, a 1080 px wide portrait screen gives 1080 * 6 / 7 = 925 and cells of
            // 925 / 7 = 132 px. Only the height survives, since each cell's width is then set to 0
            // with weight 1 to share the row evenly.
            row.addView(colorCell, squareWidth / numColumns, squareWidth / numColumns);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) colorCell.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1;

            cur++;
        }

        // fill the rest of the row with empty cells
        if (ColorScheme.values().length % numColumns > 0) {
            int empty = numColumns - (ColorScheme.values().length % numColumns);
            for (int i = 0; i < empty; i++) {
                View v = li.inflate(LayoutRes.colorCell, null);
                v.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                row.addView(v, squareWidth / numColumns, squareWidth / numColumns);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

                layoutParams.width = 0;
                layoutParams.weight = 1;

            }
        }


        darkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips selectedTheme, previews the current scheme again under it, then sets the
                // text colors for the new mode.
                if (darkSwitch.isChecked()) {
                    selectedTheme = ThemeMode.DARK;
                } else {
                    selectedTheme = ThemeMode.LIGHT;
                }
                selectColor(selectedColor, selectedView);

                if (ThemeMode.LIGHT.equals(selectedTheme)) {
                    titleText.setTextColor(getContext().getResources().getColor(ColorRes.primaryTextLight));
                    subtitleText.setTextColor(getContext().getResources().getColor(ColorRes.primaryTextLight));
                    okButton.setTextColor(getContext().getResources().getColor(ColorRes.buttonTextLight));
                } else if (ThemeMode.DARK.equals(selectedTheme)) {
                    titleText.setTextColor(getContext().getResources().getColor(ColorRes.primaryTextDark));
                    subtitleText.setTextColor(getContext().getResources().getColor(ColorRes.primaryTextDark));
                    okButton.setTextColor(getContext().getResources().getColor(ColorRes.buttonTextDark));
                }
            }
        });

        // listen for ok presses
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyAndRestart();
            }
        });
    }

    @Override
    protected void bindViews() {
        // Looks up the views that onCreate and selectColor use; they stay null until this has run.
        layout = (RelativeLayout) findViewById(IdRes.themeDialogRoot);
        titleText = (TextView) findViewById(IdRes.title);
        colorTable = (TableLayout) findViewById(IdRes.colorTable);
        subtitleText = (TextView) findViewById(IdRes.darkModeLabel);
        darkSwitch = (SwitchButton) findViewById(IdRes.darkModeSwitch);
        okButton = (Button) findViewById(IdRes.okButton);
    }
}
