package co.caldeto.messenger.activity;

import static co.caldeto.messenger.activity.BlockTests.confirm;
import static co.caldeto.messenger.activity.BlockTests.idle;
import static co.caldeto.messenger.activity.BlockTests.message;
import static co.caldeto.messenger.activity.BlockTests.trashed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import app.db.entity.ActivityDao;
import app.store.HiddenQueries;
import app.store.RecordDao;
import co.caldeto.messenger.R;
import query.MessageQuery;
import strings.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trash (options menu, request 7000000) and the folder picker (as BlockedMessageContentActivity
 * opens it, request 41200000). The trash lists folders through FolderDao, whose query is a hidden
 * string SQLite refuses: the first test shows that; the others start it with FolderDao answering
 * "no folders". Trashed messages would be listed with their threads through EntryDao's hidden SQL,
 * so the trash starts empty here. The folder picker is not built at all (its colour is hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class TrashAndFoldersTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = BlockTests.openStores();
    }

    private static Intent folderPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoveToFolderActivity.class);
        intent.putExtra(StringDecoder.decode(-6578611235492L), -700000L);
        return intent;
    }

    @Test
    public void trashStopsAtTheFolderStoresHiddenQuery() {
        try {
            Robolectric.buildActivity(TrashActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TrashActivity.class)).setup();
            fail();
        } catch (SQLiteException refused) {
            assertTrue(refused.getMessage().contains("FROM \"" + ActivityDao.TABLENAME + "\" T "
                    + StringDecoder.decode(-248312255556260L)));
            // FolderDao's query text is made of hidden strings.
        }
    }

    @Test
    public void trashedMessagesAreListedWithTheThreadStoresHiddenQuery() {
        HiddenQueries.answerNoFolders(db);
        message(true);
        try {
            Robolectric.buildActivity(TrashActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TrashActivity.class)).setup();
            fail();
        } catch (SQLiteException refused) {
            assertTrue(refused.getMessage().contains("compiling: " + StringDecoder.decode(-243742410353316L)));
            // Each trashed message is listed with its thread from EntryDao, whose SQL is hidden, so
            // no trashed message can be browsed, restored or deleted one by one.
        }
    }

    @Test
    public void folderPickerStopsAtItsHiddenHighlightColour() {
        try {
            Robolectric.buildActivity(MoveToFolderActivity.class, folderPicker()).setup();
            fail();
        } catch (IllegalArgumentException refused) {
            assertEquals("Unknown color", refused.getMessage());
            // Its highlight colour is parsed from a hidden string, which is no colour.
        }
    }

    @Test
    public void emptyTrashShowsItsMessageAndBackReturnsOk() {
        HiddenQueries.answerNoFolders(db);
        TrashActivity screen = Robolectric.buildActivity(TrashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrashActivity.class)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.trashList).getVisibility());
        assertEquals(View.VISIBLE, screen.emptyMessageView.getVisibility());

        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyingTheTrashPurgesTheDeletedMessages() throws InterruptedException {
        HiddenQueries.answerNoFolders(db);
        TrashActivity screen = Robolectric.buildActivity(TrashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrashActivity.class)).setup().get();
        message(true);
        message(false);

        screen.findViewById(R.id.emptyTrashButton).performClick();
        idle();
        confirm();
        for (int i = 0; i < 100 && trashed() > 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        idle();

        assertEquals(0, trashed());
        assertEquals(1, RecordDao.getInstance().queryRecords(new MessageQuery()).size());
    }
}
