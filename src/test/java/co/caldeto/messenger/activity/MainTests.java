package co.caldeto.messenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import ads2.AdsState;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FolderDao;
import app.store.RecordDao;
import app.store.Tables;
import app.util.MessageUtils;
import strings.StringDecoder;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the main list, archive, private and restore screen tests: in-memory stores,
 * the permissions and flags BaseActivity's gate and the permissions screen check, and the
 * first-run flag ThemePickerDialog sets (so MainActivity takes its later-run path).
 */
final class MainTests {

    private MainTests() {
    }

    static SQLiteDatabase openStores() {
        Application app = RuntimeEnvironment.getApplication();
        MessageUtils.initialize(app);
        SQLiteDatabase db = Tables.open();
        FolderDao.reset();
        RecordDao.resetInstance();
        EntryDao.resetInstance();
        ContactDao.renew();
        AdsState.setTestMode(false);
        AdsState.getBannerCache().clear();
        AdsState.setTimeout(System.currentTimeMillis());
        shadowOf(app).grantPermissions(AdsState.getPermissions().toArray(new String[0]));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(StringDecoder.decode(-17505008036516L), true)
                .putBoolean(StringDecoder.decode(-227906865932964L), true)
                .commit();
        return db;
    }

    /** Lets the app's worker finish what the screen queued, then runs what it posted back. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            MessageUtils.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
