/*
 * Shows a settings screen built on SettingsItemActivity's header setup, backed by the
 * SessionRecord that AdsState.getConfiguration() returns. onCreate finds the row views, builds the
 * option maps for fonts, ringtones, sending delays and MMS sizes, fills the row values with
 * refreshValues, and then attaches click listeners. Those listeners either edit the record
 * directly or start picker activities with startActivityForResult. onActivityResult matches each
 * request code to its picker, writes the returned value into a record field, and refreshes that
 * row's text, colours or typeface. Theme and colour scheme changes go through applyTheme and
 * applyColorScheme, which restyle every SettingsItem row. onPause posts a save of the
 * configuration through SettingDao.
 */
package co.caldeto.messenger.activity;

import app.dialog.PasswordDialog;

import model.ThemeMode;
import theme.ColorScheme;
import model.ConversationType;
import theme.SettingsItem;

import app.db.entity.SessionRecord;

import app.util.PlaylistLoader;
import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.ColorRes;
import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import callback.Action;

import strings.StringDecoder;

import app.store.SettingDao;

import ads2.AdsState;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SettingsActivity extends SettingsItemActivity {

    ScrollView scrollView;
    ViewGroup settingsContainer;
    View resetThemeItem;
    View themeSwitchRow;
    View colorSchemeItem;
    View bubbleShapeItem;
    View fontSizeItem;
    View fontItem;
    View textColorItem;
    View ringtoneItem;
    View sendingDelayItem;
    View maxMmsSizeItem;
    View privateConversationsItem;
    View backupItem;
    View restoreItem;
    View aboutItem;
    View shareItem;

    View colorSchemePreview;
    TextView fontSizeValue;
    TextView fontValue;
    TextView ringtoneValue;
    TextView sendingDelayValue;
    TextView maxMmsSizeValue;
    TextView privateConversationsValue;
    View textColorPreview;
    SwitchButton themeSwitch;

    /**
     * Assigned from AdsState.getConfiguration() in onCreate; some handlers write to this field and
     * others to a fresh AdsState.getConfiguration() call, so both kinds of write end up in what
     * saveSettings stores only if the two references are the same record.
     */
    SessionRecord settings;
    /**
     * Colour shown in textColorPreview; resolvePreviewColor recomputes it from refreshValues and
     * from the theme switch listener.
     */
    private int previewColor;
    /**
     * Set in refreshValues from the platform primary_text_light and primary_text_dark colours.
     * resolvePreviewColor returns them, and the text colour result handler compares against them
     * to decide whether a chosen colour is the default.
     */
    private int lightTextColor;
    private int darkTextColor;
    /**
     * Stored theme value string: copied from configuration.title by refreshValues and replaced by
     * the theme switch. saveSettings writes it back into title when non-null. The text colour
     * listener calls equals on it, so refreshValues must have run first.
     */
    private String currentThemeValue;

    /**
     * Direct children of settingsContainer whose background is a GradientDrawable, collected once
     * in onCreate and restyled by both applyColorScheme and applyTheme.
     */
    List gradientViews;
    /**
     * Every switchButton found inside a direct child group of settingsContainer; applyColorScheme
     * tints them with the scheme colour.
     */
    List switchButtons;
    /**
     * Maps a display label to a font name, in insertion order; a null value stands for the default
     * font and matches a null settings.author.
     */
    LinkedHashMap fontNames;
    /**
     * Maps a display label to a ringtone value; a null value matches a null settings.tag in
     * findSelectedRingtone.
     */
    Map ringtoneOptions;
    /**
     * Both map a display label to an Integer; the find methods unbox the values with an int cast,
     * so only Integer values may be put here.
     */
    Map sendingDelayOptions;
    Map maxMmsSizeOptions;

    /**
     * Read when the posted pause action runs, not when it is posted; when true, that action skips
     * saveSettings.
     */
    boolean skipSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupWithHeader(savedInstanceState, LayoutRes.activitySettings, StringRes.settingsTitle,
                DrawableRes.settingsIcon, SettingsItem.values());
        // While the permissions screen has taken over, the activity stops after the base setup: no views are looked up and no
        // listeners are attached.
        if (AdsState.isPermissionsScreenOpened()) return;

        // setupViews must come before everything below, since refreshValues, the listeners and the
        // child scan all dereference the view fields it fills.
        setupViews();
        setupBackButton();

        gradientViews = new ArrayList();
        switchButtons = new ArrayList();
        fontNames = PlaylistLoader.buildSourceMap();
        ringtoneOptions = AppUtils.loadRingtones();

        // Insertion order keeps the labels in ascending seconds. findSelectedSendingDelay compares
        // settings.version with these values, so a stored 5 shows the delaySeconds label formatted
        // with 5, while a value outside 0, 1, 3, 5, 7 and 9 shows no label.
        sendingDelayOptions = new LinkedHashMap();
        sendingDelayOptions.put(getString(StringRes.noDelay), 0);
        sendingDelayOptions.put(getString(StringRes.delayOneSecond, 1), 1);
        sendingDelayOptions.put(getString(StringRes.delaySeconds, 3), 3);
        sendingDelayOptions.put(getString(StringRes.delaySeconds, 5), 5);
        sendingDelayOptions.put(getString(StringRes.delaySeconds, 7), 7);
        sendingDelayOptions.put(getString(StringRes.delaySeconds, 9), 9);

        // Maximum MMS size options in bytes
        maxMmsSizeOptions = new LinkedHashMap();
        // Values are multiples of 1024: 307200 = 300 × 1024, 1048576 = 1024 × 1024, and 10485760 =
        // 10 × 1024 × 1024. findSelectedMaxMmsSize needs settings.revision to equal one of them
        // exactly.
        maxMmsSizeOptions.put(StringDecoder.decode(-21400543373988L), 307200);
        maxMmsSizeOptions.put(StringDecoder.decode(-21430608145060L), 1048576);
        maxMmsSizeOptions.put(StringDecoder.decode(-21452082981540L), 2097152);
        maxMmsSizeOptions.put(StringDecoder.decode(-21473557818020L), 5242880);
        maxMmsSizeOptions.put(StringDecoder.decode(-21495032654500L), 10485760);

        // A single entry leaves nothing to choose between, so the font row is hidden.
        if (fontNames.size() == 1) fontItem.setVisibility(View.GONE);

        // Only direct children of settingsContainer are scanned. findViewById on a child searches
        // its subtree and returns one match, so each row contributes at most one switch.
        for (int index = 0; index < settingsContainer.getChildCount(); index++) {
            View childView = settingsContainer.getChildAt(index);
            if (childView.getBackground() instanceof GradientDrawable) {
                gradientViews.add(childView);
            }
            if (childView instanceof ViewGroup) {
                SwitchButton switchButton = ((ViewGroup) childView)
                        .findViewById(IdRes.switchButton);
                if (switchButton != null) {
                    switchButtons.add(switchButton);
                }
            }
        }

        settings = AdsState.getConfiguration();
        // This runs before the theme switch gets its listener further down. So setting the switch
        // to match the stored theme here cannot reach that listener or call AdsState.setThemeMode.
        refreshValues();

        // These rows and their dividers are hidden here regardless of platform level; their click
        // listeners are still attached further down.
        backupItem.setVisibility(View.GONE);
        findViewById(IdRes.backupDivider).setVisibility(View.GONE);
        restoreItem.setVisibility(View.GONE);
        findViewById(IdRes.restoreDivider).setVisibility(View.GONE);
        shareItem.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            backupItem.setVisibility(View.GONE);
            restoreItem.setVisibility(View.GONE);
        }

        // Reset requires confirmation. It sets the theme to LIGHT, the font size score to 16, and
        // clears author (font), rank (light text colour) and priority (dark text colour). body,
        // category, tag, version and revision keep their values.
        resetThemeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showConfirmDialog(
                        StringRes.resetThemeTitle,
                        StringRes.resetThemeMessage,
                        new Action() {
                            @Override
                            public void run() {
                                settings.title = ThemeMode.LIGHT.value();
                                settings.score = 16;
                                settings.author = null;
                                settings.rank = null;
                                settings.priority = null;
                                // By now the switch listener is attached, so refreshValues
                                // unchecking a checked switch runs that listener as well;
                                // applyTheme and refreshTextColors then restyle the rows with the
                                // cleared colours.
                                refreshValues();
                                applyTheme((ThemeMode) AppUtils.findByValue(ThemeMode.values(),
                                        settings.title));
                                refreshTextColors();
                            }
                        },
                        SettingsActivity.this
                );
            }
        });

        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The checked parameter is not used; isChecked() gives the same state. Checked
                // means DARK and unchecked means LIGHT.
                if (themeSwitch.isChecked()) {
                    currentThemeValue = ThemeMode.DARK.value();
                } else {
                    currentThemeValue = ThemeMode.LIGHT.value();
                }
                // Both currentThemeValue and settings.title change, so the choice survives whether
                // it is saved from the field or from the record.
                settings.title = currentThemeValue;
                ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(
                        ThemeMode.values(),
                        currentThemeValue
                );
                // The ad request is stored before resolvePreviewColor runs, because that method
                // reads AdsState.getThemeMode() to choose between the light and dark text colours.
                AdsState.setThemeMode(themeMode);
                previewColor = resolvePreviewColor();
                textColorPreview.setBackgroundColor(previewColor);
                applyTheme(themeMode);
            }
        });

        colorSchemeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each request code here must equal the matching branch in onActivityResult
                // (32110000 for colour scheme); the two extras carry the current scheme value from
                // settings.body and a true flag.
                Intent intent = new Intent(
                        SettingsActivity.this,
                        ColorChooserActivity.class
                );
                intent.putExtra(StringDecoder.decode(-11002427550372L), settings.body);
                intent.putExtra(StringDecoder.decode(-11019607419556L), true);
                startActivityForResult(intent, 32110000);
            }
        });

        bubbleShapeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are sent; a RESULT_OK reply under 21111100 is stored in
                // settings.category.
                Intent intent = new Intent(
                        SettingsActivity.this,
                        BubbleShapeActivity.class
                );
                startActivityForResult(intent, 21111100);
            }
        });

        fontSizeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SettingsActivity.this,
                        FontSizeActivity.class
                );
                // score is cast to int for the extra, and the reply under 33100000 overwrites it.
                intent.putExtra(StringDecoder.decode(-6522776660644L), (int) settings.score);
                startActivityForResult(intent, 33100000);
            }
        });

        fontItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SettingsActivity.this,
                        FontActivity.class
                );
                // author may be null, meaning the default font; the reply under 51100000 replaces
                // it.
                intent.putExtra(StringDecoder.decode(-21383363504804L), settings.author);
                startActivityForResult(intent, 51100000);
            }
        });

        textColorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the stored colour for the active theme, rank for LIGHT and priority for
                // DARK, falling back to the ColorRes default for that theme. If the value matches
                // neither theme, colorValue stays null and no extra is sent.
                Integer colorValue = null;
                if (currentThemeValue.equals(ThemeMode.LIGHT.value())) {
                    colorValue = AdsState.getConfiguration().rank;
                    if (colorValue == null) {
                        colorValue = ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.lightText
                        );
                    }
                } else if (currentThemeValue.equals(ThemeMode.DARK.value())) {
                    colorValue = AdsState.getConfiguration().priority;
                    if (colorValue == null) {
                        colorValue = ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.darkText
                        );
                    }
                }
                Intent intent = new Intent(SettingsActivity.this, TextColorActivity.class);
                if (colorValue != null) {
                    intent.putExtra(StringDecoder.decode(-20438470699684L), colorValue);
                }
                startActivityForResult(intent, 41110000);
            }
        });

        ringtoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SettingsActivity.this,
                        RingtoneActivity.class
                );
                // tag may be null; findSelectedRingtone then matches the entry whose value is
                // null.
                intent.putExtra(StringDecoder.decode(-18754843519652L), settings.tag);
                startActivityForResult(intent, 52000000);
            }
        });

        sendingDelayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SettingsActivity.this,
                        SendingDelayActivity.class
                );
                // version holds the delay in seconds, matching the values in sendingDelayOptions.
                intent.putExtra(StringDecoder.decode(-6497006856868L), settings.version);
                startActivityForResult(intent, 11111200);
            }
        });

        maxMmsSizeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        SettingsActivity.this,
                        MaximumMmsMessageSizeActivity.class
                );
                // revision holds the size in bytes, matching the values in maxMmsSizeOptions.
                intent.putExtra(StringDecoder.decode(-21336118864548L), settings.revision);
                startActivityForResult(intent, 22111000);
            }
        });

        // Sets the Enabled or Disabled label before any click can change the lock.
        updatePrivateConversationsText();
        privateConversationsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String summary = settings.summary;
                // There are three paths. If summary is set, a PasswordDialog must succeed before
                // the auth options open. If only note is set, the options open only while
                // AdsState.getLockType() is ConversationType.PRIVATE, and otherwise the tap does
                // nothing. If neither is set, the options open and the label is refreshed on
                // completion.
                if ((summary != null) || (settings.note != null)) {
                    if (summary != null) {
                        new PasswordDialog(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // After an existing lock is changed, only a toast is
                                        // shown; the label is not refreshed because the lock stays
                                        // enabled.
                                        PrivateConversationsActivity.showAuthOptions(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.showToast(
                                                                StringRes.lockUpdatedMessage
                                                        );
                                                    }
                                                },
                                                SettingsActivity.this
                                        );
                                    }
                                },
                                SettingsActivity.this
                        ).show();
                    } else {
                        if (ConversationType.PRIVATE.equals(
                                AdsState.getLockType())) {
                            PrivateConversationsActivity.showAuthOptions(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.showToast(
                                                    StringRes.lockUpdatedMessage
                                            );
                                        }
                                    },
                                    SettingsActivity.this
                            );
                        }
                    }
                } else {
                    PrivateConversationsActivity.showAuthOptions(
                            new Runnable() {
                                @Override
                                public void run() {
                                    updatePrivateConversationsText();
                                    AppUtils.showToast(
                                            StringRes.lockSetMessage);
                                }
                            }, SettingsActivity.this);
                }
            }
        });

        backupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the backup and restore rows delegate to inherited helpers; neither row is
                // visible after the hiding above.
                openFilePicker();
            }
        });

        restoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickBackupFile();
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a request code, so no result comes back here.
                Intent onResumeIntent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(onResumeIntent);
            }
        });

        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        // Tapping a row toggles its switch
        Map rowSwitches = new HashMap();
        rowSwitches.put(themeSwitchRow, themeSwitch);
        // Only the theme row is mapped. A row tap flips its switch with setChecked, which runs the
        // same OnCheckedChangeListener as tapping the switch directly.
        for (final View rowView: (Set<View>) rowSwitches.keySet()) {
            final SwitchButton switchButton = (SwitchButton) rowSwitches.get(rowView);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwitchButton switchButton = (SwitchButton) rowSwitches.get(rowView);
                    switchButton.setChecked(!switchButton.isChecked());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The save is posted through BaseActivity.postAction instead of running inline, and
        // skipSave is checked only when the action runs.
        BaseActivity.postAction(new Action() {
            @Override
            public void run() {
                if (!skipSave) {
                    saveSettings();
                }
            }
        });
    }

    @Override
    void setupViews() {
        scrollView = findViewById(IdRes.scrollView);
        settingsContainer = findViewById(IdRes.settingsContainer);
        resetThemeItem = findViewById(SettingsItem.RESET_THEME.getViewId());
        themeSwitchRow = findViewById(SettingsItem.THEME_SWITCH.getViewId());
        colorSchemeItem = findViewById(SettingsItem.COLOR_SCHEME.getViewId());
        bubbleShapeItem = findViewById(SettingsItem.BUBBLE_SHAPE.getViewId());
        fontSizeItem = findViewById(SettingsItem.FONT_SIZE.getViewId());
        fontItem = findViewById(SettingsItem.FONT.getViewId());
        textColorItem = findViewById(SettingsItem.TEXT_COLOR.getViewId());
        ringtoneItem = findViewById(SettingsItem.RINGTONE.getViewId());
        sendingDelayItem = findViewById(SettingsItem.SENDING_DELAY.getViewId());
        maxMmsSizeItem = findViewById(SettingsItem.MAX_MMS_SIZE.getViewId());
        privateConversationsItem = findViewById(SettingsItem.PRIVATE_CONVERSATIONS.getViewId());
        themeSwitch = themeSwitchRow.findViewById(IdRes.switchButton);
        colorSchemePreview = colorSchemeItem.findViewById(IdRes.colorPreview);
        fontSizeValue = fontSizeItem.findViewById(IdRes.itemValue);
        fontValue = fontItem.findViewById(IdRes.itemValue);
        ringtoneValue = ringtoneItem.findViewById(IdRes.itemValue);
        sendingDelayValue = sendingDelayItem.findViewById(IdRes.itemValue);
        maxMmsSizeValue = maxMmsSizeItem.findViewById(IdRes.itemValue);
        privateConversationsValue = privateConversationsItem.findViewById(IdRes.itemLabel);
        textColorPreview = textColorItem.findViewById(IdRes.colorPreview);
        backupItem = findViewById(SettingsItem.BACKUP.getViewId());
        restoreItem = findViewById(SettingsItem.RESTORE.getViewId());
        shareItem = findViewById(SettingsItem.SHARE.getViewId());
        aboutItem = findViewById(SettingsItem.ABOUT.getViewId());
    }

    /**
     * Fills every row from the stored configuration. The two text colours must be set before
     * resolvePreviewColor, which may return them. A font or ringtone that matches no option is
     * reset to null in the configuration.
     */
    private void refreshValues() {
        SessionRecord configuration = AdsState.getConfiguration();
        lightTextColor = getResources().getColor(android.R.color.primary_text_light);
        darkTextColor = getResources().getColor(android.R.color.primary_text_dark);
        currentThemeValue = configuration.title;
        colorSchemePreview.setBackgroundColor(AdsState.getColorScheme().getColor());
        previewColor = resolvePreviewColor();
        textColorPreview.setBackgroundColor(previewColor);
        ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(
                ThemeMode.values(),
                configuration.title
        );
        // A title that is neither LIGHT nor DARK leaves the switch in its current state.
        if (themeMode.equals(ThemeMode.LIGHT)) {
            themeSwitch.setChecked(false);
        } else if (themeMode.equals(ThemeMode.DARK)) {
            themeSwitch.setChecked(true);
        }
        // Shows a decoded prefix followed by the whole-number score, so the reset value 16 appears
        // after the prefix as 16.
        fontSizeValue.setText(StringDecoder.decode(-21671126313636L) +
                (int) configuration.score);
        String matchedKey = null;
        // The first label whose value equals author wins; a null author selects the label whose
        // value is null, for example a default-font entry.
        for (String entry: (Set<String>) fontNames.keySet()) {
            if ((fontNames.get(entry) == null) && (configuration.author == null)) {
                matchedKey = entry;
                break;
            } else if ((fontNames.get(entry) != null) && fontNames.get(entry)
                    .equals(configuration.author)) {
                matchedKey = entry;
                break;
            }
        }
        // If nothing matched, the label keeps its previous text and author is cleared, so the
        // saved record falls back to the null (default) font.
        if (matchedKey != null) {
            fontValue.setText(matchedKey);
        } else {
            configuration.author = null;
        }
        String ringtoneKey = findSelectedRingtone();
        if (ringtoneKey != null) {
            ringtoneValue.setText(ringtoneKey);
        } else {
            configuration.tag = null;
        }
        String sendingDelayKey = findSelectedSendingDelay();
        // If the stored value matches no option, the find methods return null and the row shows
        // empty text, since a TextView shows null as an empty string.
        sendingDelayValue.setText(sendingDelayKey);
        String maxMmsKey = findSelectedMaxMmsSize();
        maxMmsSizeValue.setText(maxMmsKey);
    }

    /**
     * Recolours every row's label and value for the theme in currentThemeValue. LIGHT uses
     * settings.rank and DARK uses settings.priority, and a null colour falls back to the ColorRes
     * default. applyTheme repeats the same rules while also changing backgrounds and icons.
     */
    private void refreshTextColors() {
        ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(
                ThemeMode.values(),
                currentThemeValue
        );
        for (SettingsItem item: SettingsItem.values()) {
            View itemView = findViewById(item.getViewId());
            if (itemView != null) {
                TextView labelView = itemView.findViewById(IdRes.itemLabel);
                TextView valueView = itemView.findViewById(IdRes.itemValue);
                if (themeMode.equals(ThemeMode.LIGHT)) {
                    if (settings.rank == null) {
                        labelView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.lightText
                        ));
                        valueView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.lightText
                        ));
                    } else {
                        labelView.setTextColor(settings.rank);
                        valueView.setTextColor(settings.rank);
                    }
                } else if (themeMode.equals(ThemeMode.DARK)) {
                    if (settings.priority == null) {
                        labelView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.darkText
                        ));
                        valueView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.darkText
                        ));
                    } else {
                        labelView.setTextColor(settings.priority);
                        valueView.setTextColor(settings.priority);
                    }
                }
            }
        }
    }

    /**
     * Stops at the first match. Null-valued entries match only a null tag, and equals is called on
     * the map value, never on tag, so a null tag cannot throw here.
     */
    private String findSelectedRingtone() {
        String matchedKey = null;
        for (String entry: (Set<String>) ringtoneOptions.keySet()) {
            if ((ringtoneOptions.get(entry) == null) && (settings.tag == null)) {
                matchedKey = entry;
                break;
            } else if ((ringtoneOptions.get(entry) != null) && (ringtoneOptions.get(entry)
                    .equals(settings.tag))) {
                matchedKey = entry;
                break;
            }
        }
        return matchedKey;
    }

    /**
     * No break, so if two labels shared a value the last one would be chosen. A missing reply
     * extra stores -1, which matches nothing and returns null.
     */
    private String findSelectedSendingDelay() {
        String matchedKey = null;
        for (String entry: (Set<String>) sendingDelayOptions.keySet()) {
            int delayValue = (int) sendingDelayOptions.get(entry);
            if (settings.version == delayValue) {
                matchedKey = entry;
            }
        }
        return matchedKey;
    }

    private String findSelectedMaxMmsSize() {
        String matchedKey = null;
        for (String entry: (Set<String>) maxMmsSizeOptions.keySet()) {
            int sizeValue = (int) maxMmsSizeOptions.get(entry);
            if (settings.revision == sizeValue) {
                matchedKey = entry;
            }
        }
        return matchedKey;
    }

    /**
     * Recolours the chrome for a newly chosen scheme: status bar, header background, tint and
     * theme colour through inherited helpers. Each row's StateListDrawable has its first state
     * child recoloured with computeRowTint for the current theme. Icons are filtered with the
     * scheme's background colour, then switches are tinted and gradient views rethemed.
     */
    private void applyColorScheme(ColorScheme scheme) {
        applyStatusBarTheme(scheme);
        int primaryColor = scheme.getColor();
        GradientDrawable headerBackground = (GradientDrawable) findViewById(IdRes.headerBackground)
                .getBackground();
        headerBackground.setColor(scheme.getColor());
        applyTintForTheme(scheme);
        applyThemeColor(scheme);
        int backgroundColor = MessageUtils.getBackgroundColor(scheme);
        for (SettingsItem item: SettingsItem.values()) {
            View itemView = findViewById(item.getViewId());
            if (itemView != null) {
                int itemColor = MessageUtils.computeRowTint(
                        scheme,
                        (ThemeMode) AppUtils.findByValue(ThemeMode.values(), currentThemeValue));
                // Assumes every present row has a StateListDrawable background whose first child
                // is a GradientDrawable; the casts throw otherwise.
                StateListDrawable stateDrawable = (StateListDrawable) itemView.getBackground();
                GradientDrawable gradientDrawable = (GradientDrawable) MessageUtils.getStateChild(
                        stateDrawable,
                        0
                );
                gradientDrawable.setColor(itemColor);
                if (item.getIconRes() != null) {
                    ImageView iconImage = itemView.findViewById(IdRes.itemIcon);
                    // A drawable is reloaded from resources for each row, and the colour filter is
                    // set on it before it is assigned to the ImageView.
                    Drawable iconDrawable = ResourcesCompat.getDrawable(
                            getResources(),
                            item.getIconRes(),
                            null
                    );
                    iconDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
                    iconImage.setImageDrawable(iconDrawable);
                }
            }
        }
        for (SwitchButton switchButton: (List<SwitchButton>) switchButtons) {
            switchButton.setTintColor(scheme.getColor());
        }
        for (View gradientView: (List<View>) gradientViews) {
            GradientDrawable gradientDrawable = (GradientDrawable)
                    gradientView.getBackground();
            MessageUtils.applyTheme(gradientDrawable, scheme);
        }
    }

    /**
     * Restyles the screen for a light or dark mode: the window theme, the scroll and container
     * backgrounds, row text colours and icons, and the gradient views. Icons are filtered with
     * MessageUtils.getBubbleColor() here, whereas applyColorScheme uses the scheme's background
     * colour.
     */
    private void applyTheme(ThemeMode themeMode) {
        applyWindowTheme();
        ColorScheme scheme = AdsState.getColorScheme();
        // Stays -1 when the mode is neither LIGHT nor DARK, and is applied to both backgrounds as
        // it stands.
        int backgroundColor = -1;
        if (themeMode.equals(ThemeMode.LIGHT)) {
            backgroundColor = ContextCompat.getColor(SettingsActivity.this, ColorRes.lightBackground);
        } else if (themeMode.equals(ThemeMode.DARK)) {
            backgroundColor = ContextCompat.getColor(SettingsActivity.this, ColorRes.darkBackground);
        }
        scrollView.setBackgroundColor(backgroundColor);
        settingsContainer.setBackgroundColor(backgroundColor);
        int handleColor = MessageUtils.getBubbleColor();
        for (SettingsItem item: SettingsItem.values()) {
            View itemView = findViewById(item.getViewId());
            if (itemView != null) {
                TextView labelView = itemView.findViewById(IdRes.itemLabel);
                TextView valueView = itemView.findViewById(IdRes.itemValue);
                if (themeMode.equals(ThemeMode.LIGHT)) {
                    if (settings.rank == null) {
                        labelView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.lightText
                        ));
                        valueView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.lightText
                        ));
                    } else {
                        labelView.setTextColor(settings.rank);
                        valueView.setTextColor(settings.rank);
                    }
                } else if (themeMode.equals(ThemeMode.DARK)) {
                    if (settings.priority == null) {
                        labelView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.darkText
                        ));
                        valueView.setTextColor(ContextCompat.getColor(
                                SettingsActivity.this,
                                ColorRes.darkText
                        ));
                    } else {
                        labelView.setTextColor(settings.priority);
                        valueView.setTextColor(settings.priority);
                    }
                }
                if (item.getIconRes() != null) {
                    ImageView iconImage = itemView.findViewById(IdRes.itemIcon);
                    Drawable iconDrawable = ResourcesCompat.getDrawable(
                            getResources(),
                            item.getIconRes(),
                            null
                    );
                    iconDrawable.setColorFilter(handleColor, PorterDuff.Mode.SRC_ATOP);
                    iconImage.setImageDrawable(iconDrawable);
                }
            }
        }
        for (View gradientView: (List<View>) gradientViews) {
            GradientDrawable gradientDrawable = (GradientDrawable)
                    gradientView.getBackground();
            MessageUtils.applyThemeForMode(gradientDrawable, scheme, themeMode);
        }
    }

    /**
     * Formats the package name into a decoded pattern under Locale.ENGLISH, so the formatted text
     * does not change with the device locale. It then builds a send intent from decoded action,
     * type and extra keys, and shows it in a chooser titled shareVia.
     */
    void shareApp() {
        String shareSubject = getString(StringRes.shareSubject);
        String packageName = String.format(
                Locale.ENGLISH,
                StringDecoder.decode(-21675421280932L),
                getPackageName()
        );
        String shareBody = getString(StringRes.shareText, packageName);
        Intent shareIntent = new Intent(StringDecoder.decode(-21885874678436L));
        shareIntent.setType(StringDecoder.decode(-22001838795428L));
        shareIntent.putExtra(StringDecoder.decode(-22049083435684L), shareSubject);
        shareIntent.putExtra(StringDecoder.decode(-22173637487268L), shareBody);
        startActivity(Intent.createChooser(shareIntent, getString(StringRes.shareVia)));
    }

    /**
     * Runs from the posted pause action. It re-reads the configuration, copies the theme value
     * over title unless it is null, and saves the whole record through the SettingDao singleton.
     */
    private void saveSettings() {
        SessionRecord configuration = AdsState.getConfiguration();
        if (currentThemeValue != null) {
            configuration.title = currentThemeValue;
        }
        SettingDao.getInstance().save(configuration);
    }

    /**
     * The lock counts as enabled when either summary or note is set.
     */
    private void updatePrivateConversationsText() {
        if ((settings.summary == null) && (settings.note == null)) {
            privateConversationsValue.setText(StringRes.lockDisabled);
        } else {
            privateConversationsValue.setText(StringRes.lockEnabled);
        }
    }

    /**
     * A non-null getSelectedSubscriptionId() result takes priority over the theme colours.
     * Otherwise the current AdsState theme mode picks lightTextColor or darkTextColor, and -1 is
     * returned when the mode is neither.
     */
    private int resolvePreviewColor() {
        if (MessageUtils.getSelectedSubscriptionId() != null) {
            return MessageUtils.getSelectedSubscriptionId();
        } else if (AdsState.getThemeMode().equals(ThemeMode.LIGHT)) {
            return lightTextColor;
        } else if (AdsState.getThemeMode().equals(ThemeMode.DARK)) {
            return darkTextColor;
        } else {
            return -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch also requires RESULT_OK, so a cancelled picker changes nothing; the request
        // codes are distinct, so at most one branch runs.
        if (requestCode == 32110000 && resultCode == RESULT_OK) {
            String schemeValue = data.getStringExtra(StringDecoder.decode(-21520802458276L));
            ColorScheme scheme = (ColorScheme) AppUtils
                    .findByValue(ColorScheme.values(), schemeValue);
            // The scheme is stored globally so later applyTheme calls, which read
            // AdsState.getColorScheme(), use it. body keeps its value so the choice is saved with the
            // configuration.
            AdsState.setColorScheme(scheme);
            settings.body = scheme.value();
            colorSchemePreview.setBackgroundColor(scheme.getColor());
            applyColorScheme(scheme);
        }
        if (requestCode == 33100000 && resultCode == RESULT_OK) {
            // A reply without the extra stores -1 as the score and shows it after the prefix.
            int fontSize = data.getIntExtra(StringDecoder.decode(-21537982327460L), -1);
            settings.score = fontSize;
            fontSizeValue.setText(StringDecoder.decode(-21555162196644L) + (int) settings.score);
        }
        if (requestCode == 51100000 && resultCode == RESULT_OK) {
            String fontName = data.getStringExtra(StringDecoder.decode(-21559457163940L));
            settings.author = fontName;
            // No break, so the last label whose value matches is shown. If none matches, the row
            // keeps its old text while author still holds the new name.
            for (String entry: (Set<String>) fontNames.keySet()) {
                if ((fontNames.get(entry) == null) && (fontName == null)) {
                    fontValue.setText(entry);
                } else if ((fontNames.get(entry) != null) &&
                        fontNames.get(entry).equals(fontName)) {
                    fontValue.setText(entry);
                }
            }
            Typeface typeface;
            // A null author gives a null typeface; it is stored in AdsState and applied to every
            // view under settingsContainer.
            if (settings.author != null) {
                typeface = Typeface.create(settings.author, Typeface.NORMAL);
            } else {
                typeface = null;
            }
            AdsState.setTypeface(typeface);
            BaseActivity.applyTypefaceRecursive(settingsContainer, typeface);
        }
        if (requestCode == 41110000 && resultCode == RESULT_OK) {
            int color = data.getIntExtra(StringDecoder.decode(-21576637033124L), -1);
            textColorPreview.setBackgroundColor(color);
            // A colour equal to the platform default for the active theme is stored as null, so
            // the theme default is used. For example, under LIGHT, choosing exactly lightTextColor
            // clears rank instead of saving the value.
            if ((color == lightTextColor) && currentThemeValue.equals(ThemeMode.LIGHT.value())) {
                AdsState.getConfiguration().rank = null;
            } else if ((color == darkTextColor) && currentThemeValue.equals(ThemeMode.DARK.value())) {
                AdsState.getConfiguration().priority = null;
            } else {
                // Any other colour is stored for the active theme only: rank under LIGHT and
                // priority under DARK.
                if (currentThemeValue.equals(ThemeMode.LIGHT.value())) {
                    AdsState.getConfiguration().rank = color;
                } else if (currentThemeValue.equals(ThemeMode.DARK.value())) {
                    AdsState.getConfiguration().priority = color;
                }
            }
            refreshTextColors();
        }
        if (requestCode == 52000000 && resultCode == RESULT_OK) {
            String mediaAlias = data.getStringExtra(StringDecoder.decode(-21589521935012L));
            settings.tag = mediaAlias;
            // The ringtone label is looked up again from the new tag; an unknown value shows empty
            // text.
            ringtoneValue.setText(findSelectedRingtone());
        }
        if (requestCode == 11111200 && resultCode == RESULT_OK) {
            int delayValue = data.getIntExtra(StringDecoder.decode(-21606701804196L), -1);
            settings.version = delayValue;
            sendingDelayValue.setText(findSelectedSendingDelay());
        }
        if (requestCode == 22111000 && resultCode == RESULT_OK) {
            int sizeValue = data.getIntExtra(StringDecoder.decode(-21632471607972L), -1);
            settings.revision = sizeValue;
            maxMmsSizeValue.setText(findSelectedMaxMmsSize());
        }
        if (requestCode == 21111100 && resultCode == RESULT_OK) {
            String shapeValue = data.getStringExtra(StringDecoder.decode(-21653946444452L));
            // Only stored in the record; no view on this screen reflects the bubble shape.
            settings.category = shapeValue;
        }
        if (requestCode == 12121000 && resultCode == RESULT_OK) {
            // Refreshes the lock label and shows lockSetMessage through
            // SettingsItemActivity.showMessage.
            updatePrivateConversationsText();
            SettingsItemActivity.showMessage(StringRes.lockSetMessage);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before showInterstitialOrFinish, so the caller receives RESULT_OK
        // whether or not an interstitial appears first.
        setResult(RESULT_OK);
        showInterstitialOrFinish();
    }
}
