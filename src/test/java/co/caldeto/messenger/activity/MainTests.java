package co.caldeto.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import ads2.AdsState;
import app.store.ContactDao;
import app.store.EntryDao;
import app.store.FolderDao;
import app.store.RecordDao;
import app.store.Tables;
import app.util.MessageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the main list, archive, private and restore screen tests: in-memory stores,
 * the permissions and the flag BaseActivity's gate checks.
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
        AdsState.setPermissionsScreenOpened(false);
        AdsState.getBlockedNumbers().clear();
        AdsState.setFirstLaunchTime(System.currentTimeMillis());
        BlockTests.passGate();
        return db;
    }

    /**
     * Starting the screen from the intent fails in its onCreate, in Class.forName(null): the class
     * name it reads is not there under its id.
     */
    static void failsForWantOfAClassName(Class<? extends Activity> screen, Intent intent) {
        try {
            Robolectric.buildActivity(screen, intent).setup();
            fail();
        } catch (NullPointerException e) {
            StackTraceElement[] trace = e.getStackTrace();
            int i = 0;
            while (trace[i].getClassName().equals(Class.class.getName())) {
                i++;
            }
            assertTrue(i > 0);
            assertEquals(screen.getName() + ".onCreate", trace[i].getClassName() + "." + trace[i].getMethodName());
        }
    }
}
