package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ads2.AdsState;
import app.db.entity.SessionRecord;
import app.dialog.ChoiceDialog;
import app.store.SettingsStores;
import co.caldeto.messenger.R;
import model.ThemeMode;
import strings.StringDecoder;
import theme.BubbleStyle;
import theme.ColorScheme;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * SettingsActivity as the options menu opens it: its rows (SettingsItemActivity) and the scheme's
 * style, the theme switch and reset, each picker's result, what Settings then stores and shows, the
 * lock row, About, the save on pause and the result on back. Each screen puts and reads its extras
 * under its own hidden ids: a picker finds nothing under its "in" key, and Settings finds nothing
 * under the key it reads a result from, so both take their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;
    private SessionRecord settings;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = SettingsTests.setUp();
        settings.version = 5;
        settings.revision = 1048576;
        settings.category = BubbleStyle.ROUND.value();
        controller = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
        screen = controller.get();
    }

    private String value(int rowId) {
        return ((TextView) screen.findViewById(rowId).findViewById(R.id.itemValue)).getText().toString();
    }

    /** Taps a row and returns the picker start it makes. */
    private ShadowActivity.IntentForResult open(int rowId, Class<? extends Activity> picker) {
        screen.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The picker, started from the intent Settings sent, without laying out its list. */
    private static <T extends Activity> T start(Class<T> picker, Intent intent) {
        return Robolectric.buildActivity(picker, intent).create().start().postCreate(null).resume().get();
    }

    /** The picker's result intent, after checking that it answered RESULT_OK and closed. */
    private static Intent result(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    private void deliver(ShadowActivity.IntentForResult started, Activity picker) {
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void rowsShowTheirTitleAndATintedIconAndHideAnEmptyStatus() {
        assertEquals(app.getString(R.string.settingsTitle), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        View about = screen.findViewById(R.id.item_about);
        assertEquals(app.getString(R.string.item_about), ((TextView) about.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.status).getVisibility());
        assertNotNull(((ImageView) about.findViewById(R.id.itemIcon)).getDrawable().getColorFilter());
        // After creation the scheme's style is applied to the application's theme.
        TypedValue accent = new TypedValue();
        app.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        assertEquals(ColorScheme.DEFAULT.getColor(), accent.data);
        assertEquals(ColorScheme.DEFAULT.getColor(), screen.getWindow().getNavigationBarColor());
        // The stored values are shown on their rows; only the default font is there, so its row hides.
        assertEquals(app.getString(R.string.delaySeconds, 5), value(R.id.item_sending_delay));
        assertEquals(StringDecoder.decode(-21430608145060L), value(R.id.item_max_mms_size));
        assertEquals(View.GONE, screen.findViewById(R.id.item_font).getVisibility());
    }

    @Test
    public void theThemeRowSwitchesToDarkAndResetAfterConfirmingBringsBackTheDefaults() {
        screen.findViewById(R.id.item_theme_switch).performClick();
        assertTrue(((SwitchButton) screen.findViewById(R.id.switchButton)).isChecked());
        assertEquals(ThemeMode.DARK.value(), settings.title);
        assertEquals(ThemeMode.DARK, AdsState.getThemeMode());

        settings.score = 30;
        settings.author = "serif";
        settings.priority = 0xFF00FF00;
        screen.findViewById(R.id.item_reset_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        SettingsTests.idle();
        assertEquals(ThemeMode.LIGHT.value(), settings.title);
        assertEquals(16f, settings.score, 0f);
        assertNull(settings.author);
        assertNull(settings.priority);
        assertEquals(StringDecoder.decode(-21671126313636L) + 16, value(R.id.item_font_size));
    }

    @Test
    public void leftWhileThePermissionsScreenHasTakenOverItKeepsTheStoredTheme() {
        AdsState.setPermissionsScreenOpened(true);
        try {
            Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().pause();
            SettingsTests.idle();
            assertEquals(ThemeMode.LIGHT.value(), settings.title);
        } finally {
            AdsState.setPermissionsScreenOpened(false);
        }
    }

    @Test
    public void theFontSizePickedWithThePreviewComesBackButSettingsStoresMinusOneAndSavesItOnPause() {
        ShadowActivity.IntentForResult started = open(R.id.item_font_size, FontSizeActivity.class);
        FontSizeActivity picker = Robolectric.buildActivity(FontSizeActivity.class, started.intent).setup().get();
        SeekBar seekBar = picker.findViewById(R.id.sizeSeekBar);
        TextView preview = picker.findViewById(R.id.previewText);
        // No size under the picker's key: its -1 default, which the bar clamps to 0.
        assertEquals(0, seekBar.getProgress());
        seekBar.setProgress(22);
        assertEquals(22 * app.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        picker.findViewById(R.id.confirmButton).performClick();
        assertEquals(22, result(picker).getIntExtra(StringDecoder.decode(-20867967429284L), 0));
        deliver(started, picker);

        assertEquals(-1f, settings.score, 0f);
        assertEquals(StringDecoder.decode(-21555162196644L) + -1, value(R.id.item_font_size));
        controller.pause();
        SettingsTests.idle();
        List<?> rows = SettingsStores.settingRows();
        assertEquals(1, rows.size());
        assertEquals(-1f, ((SessionRecord) rows.get(0)).score, 0f);
    }

    @Test
    public void theSendingDelayAndMmsSizePickersGiveBackMinusOneWhichNoRowLabelMatches() {
        ShadowActivity.IntentForResult started = open(R.id.item_sending_delay, SendingDelayActivity.class);
        assertEquals(5, started.intent.getIntExtra(StringDecoder.decode(-6497006856868L), 0));
        SendingDelayActivity delay = start(SendingDelayActivity.class, started.intent);
        delay.findViewById(R.id.okButton).performClick();
        assertEquals(-1, result(delay).getIntExtra(StringDecoder.decode(-18565864958628L), 0));
        deliver(started, delay);
        assertEquals(-1, settings.version);
        assertEquals("", value(R.id.item_sending_delay));

        started = open(R.id.item_max_mms_size, MaximumMmsMessageSizeActivity.class);
        MaximumMmsMessageSizeActivity size = start(MaximumMmsMessageSizeActivity.class, started.intent);
        size.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(-1, result(size).getIntExtra(StringDecoder.decode(-8300893121188L), 0));
        deliver(started, size);
        assertEquals(-1, settings.revision);
        assertEquals("", value(R.id.item_max_mms_size));
    }

    @Test
    public void theRingtoneFontAndBubbleChoicesAreLostOnTheWaySoSettingsStoresNull() {
        settings.tag = "content://media/internal/audio/media/7";
        ShadowActivity.IntentForResult started = open(R.id.item_ringtone, RingtoneActivity.class);
        RingtoneActivity ringtone = start(RingtoneActivity.class, started.intent);
        ringtone.findViewById(R.id.okButton).performClick();
        Intent picked = result(ringtone);
        assertTrue(picked.hasExtra(StringDecoder.decode(-10341002586788L)));
        assertNull(picked.getStringExtra(StringDecoder.decode(-10341002586788L)));
        deliver(started, ringtone);
        assertNull(settings.tag);
        assertEquals(app.getString(R.string.defaultRingtone), value(R.id.item_ringtone));

        settings.author = "serif";
        started = open(R.id.item_font, FontActivity.class);
        FontActivity font = start(FontActivity.class, started.intent);
        font.findViewById(R.id.confirmButton).performClick();
        assertNull(result(font).getStringExtra(StringDecoder.decode(-21138550368932L)));
        deliver(started, font);
        assertNull(settings.author);
        assertNull(AdsState.getTypeface());

        // The bubble picker starts from the stored shape and gives it back; Settings reads null.
        started = open(R.id.item_bubble_shape, BubbleShapeActivity.class);
        BubbleShapeActivity bubble = start(BubbleShapeActivity.class, started.intent);
        bubble.findViewById(R.id.done_button).performClick();
        assertEquals(BubbleStyle.ROUND.value(), result(bubble).getStringExtra(StringDecoder.decode(-6677395483300L)));
        deliver(started, bubble);
        assertNull(settings.category);
    }

    @Test
    public void aTextColourFromTheWheelComesBackButTheLightThemeStoresWhite() {
        ShadowActivity.IntentForResult started = open(R.id.item_text_color, TextColorActivity.class);
        assertEquals(app.getColor(R.color.lightText), started.intent.getIntExtra(StringDecoder.decode(-20438470699684L), 0));
        TextColorActivity picker = Robolectric.buildActivity(TextColorActivity.class, started.intent).setup().get();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(R.id.wheelLayout)).getChildAt(0);
        assertEquals(Color.WHITE, wheel.getColor());
        wheel.setColor(0xFF336699, true);
        picker.findViewById(R.id.saveButton).performClick();
        assertEquals(0xFF336699, result(picker).getIntExtra(StringDecoder.decode(-23904509307556L), 0));
        deliver(started, picker);

        // Settings finds no colour under its key: -1 (white), which is no theme default, so kept.
        assertEquals(Integer.valueOf(Color.WHITE), settings.rank);
        assertNull(settings.priority);
        TextView label = screen.findViewById(R.id.item_about).findViewById(R.id.itemLabel);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
    }

    @Test
    public void theColourSchemeRowSendsTheSchemeButNeitherSideCanTakeTheOthersAnswer() {
        ShadowActivity.IntentForResult started = open(R.id.item_color_scheme, ColorChooserActivity.class);
        assertEquals(ColorScheme.DEFAULT.value(), started.intent.getStringExtra(StringDecoder.decode(-11002427550372L)));
        assertTrue(started.intent.getBooleanExtra(StringDecoder.decode(-11019607419556L), false));
        // The grid's inflater is asked for under a hidden service name, which names no service.
        try {
            Robolectric.buildActivity(ColorChooserActivity.class, started.intent).create();
            throw new AssertionError("the chooser built its grid");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("inflater"));
        }
        // Any RESULT_OK (the chooser's confirm or reset) carries no scheme under the key Settings
        // reads: it finds no scheme and fails on it, after clearing the global one.
        try {
            screen.onActivityResult(32110000, Activity.RESULT_OK, new Intent());
            throw new AssertionError("Settings took a scheme");
        } catch (NullPointerException expected) {
            assertNull(AdsState.getColorScheme());
            assertEquals(ColorScheme.DEFAULT.value(), settings.body);
        } finally {
            AdsState.setColorScheme(ColorScheme.DEFAULT); // AdsState outlives the test
        }
    }

    @Test
    public void theLockRowOffersTheLockTypesAndALockSetThereShowsAsOn() {
        screen.findViewById(R.id.item_private_conversations).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        TextView label = screen.findViewById(R.id.item_private_conversations).findViewById(R.id.itemLabel);
        assertEquals(app.getString(R.string.lockDisabled), label.getText().toString());

        settings.summary = "hash";
        screen.onActivityResult(12121000, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.lockEnabled), label.getText().toString());
    }

    @Test
    public void aboutOpensAndBackAnswersOk() {
        screen.findViewById(R.id.item_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
