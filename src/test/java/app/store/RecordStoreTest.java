package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import app.db.entity.Reminder;
import app.db.entity.ReminderDao;

import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The base store's writes, through TermDao: new ids and dates, retries, refused statements. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private SQLiteDatabase db;
    private final Random random = RecordStore.random;

    @Before
    public void setUp() {
        db = Tables.open();
        TermDao.reset();
    }

    @After
    public void restoreIds() {
        RecordStore.random = random;
    }

    private static Reminder term(String title) {
        Reminder reminder = new Reminder();
        reminder.title = title;
        return reminder;
    }

    private long rows() {
        return Tables.rows(db, ReminderDao.TABLENAME);
    }

    @Test
    public void newRecordGetsRandomIdUnlessItHasOneAndTheCreationDate() {
        Random expected = new Random(7);
        RecordStore.random = new Random(7);
        Date before = new Date();

        Reminder first = term("first");
        Reminder zero = term("second");
        zero.id = 0L;
        Reminder minusOne = term("third");
        minusOne.id = -1L;
        Reminder given = term("fourth");
        given.id = 42L;
        for (Reminder reminder : Arrays.asList(first, zero, minusOne, given)) {
            TermDao.getInstance().insert(reminder);
        }

        assertEquals(expected.nextLong(), (long) first.id);
        assertEquals(expected.nextLong(), (long) zero.id);
        assertEquals(expected.nextLong(), (long) minusOne.id);
        assertEquals(42L, (long) given.id);
        assertFalse(first.created.before(before));
        assertFalse(first.created.after(new Date()));
        assertEquals(4, rows());
    }

    @Test
    public void lockedDatabaseIsRetriedUntilTheInsertGoesThrough() {
        final int[] calls = {0};
        p2.a_2 config = new p2.a_2(db, ReminderDao.class);
        config.d(o2.d_2.Session);
        TermDao terms = new TermDao(new ReminderDao(config, RecordStore.store) {
            @Override
            public long insert(Object entity) {
                if (calls[0]++ == 0) {
                    throw new SQLiteDatabaseLockedException("database is locked");
                }
                return super.insert(entity);
            }
        });

        terms.insert(term("retried"));

        assertEquals(2, calls[0]);
        assertEquals(1, rows());
    }

    @Test
    public void refusedStatementIsNotRetriedAndUndoesTheWholeBatch() {
        Reminder stored = term("stored");
        TermDao.getInstance().insert(stored);
        Reminder fresh = term("fresh");
        Reminder clash = term("clash");
        clash.id = stored.id;

        try {
            TermDao.getInstance().updateAll(Arrays.asList(fresh, clash));
            fail();
        } catch (SQLiteConstraintException expected) {
            // the primary key is taken
        }

        assertEquals(1, rows());
        assertFalse(db.inTransaction());
    }
}
