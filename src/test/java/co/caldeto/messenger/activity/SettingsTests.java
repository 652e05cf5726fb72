package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ads2.AdsState;
import app.db.entity.SessionRecord;
import app.store.SettingDao;
import app.store.Tables;
import app.util.MessageUtils;
import model.ThemeMode;
import theme.BubbleStyle;
import theme.ColorScheme;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the settings and picker screen tests: in-memory stores, a light settings row
 * with the default values, and the permissions and flag BaseActivity's permission gate checks.
 */
final class SettingsTests {

    private SettingsTests() {
    }

    static SessionRecord setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Tables.open();
        SettingDao.reset();
        MessageUtils.initialize(app);
        SessionRecord settings = new SessionRecord();
        settings.title = ThemeMode.LIGHT.value();
        settings.body = ColorScheme.DEFAULT.value();
        settings.score = 16;
        settings.category = BubbleStyle.DEFAULT.value();
        settings.revision = 307200;
        AdsState.setConfiguration(settings);
        AdsState.setThemeMode(ThemeMode.LIGHT);
        AdsState.setColorScheme(ColorScheme.DEFAULT);
        AdsState.setPendingScheme(null);
        AdsState.setTypeface(null);
        AdsState.setLockType(null);
        AdsState.setLockHash(null);
        AdsState.setPermissionsScreenOpened(false);
        BlockTests.passGate();
        return settings;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
