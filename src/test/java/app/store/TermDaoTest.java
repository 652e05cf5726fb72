package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.db.entity.ActivityDao;
import app.db.entity.Reminder;
import app.db.entity.ReminderDao;
import app.res.StringRes;
import errors.UserFacingException;
import filter.ConversationFilter;
import query.TermQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strings.StringDecoder;

/**
 * TermDao's rules for blocklist keywords, and how the stores turn a filter into the clauses and
 * parameters of their query. The SQL pieces are hidden strings, so the expected text is what the
 * code builds from the values decode gives; the database refuses that text.
 */
@RunWith(RobolectricTestRunner.class)
public class TermDaoTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = Tables.open();
        TermDao.reset();
    }

    private static String d(long id) {
        return StringDecoder.decode(id);
    }

    private static Reminder term(String title) {
        Reminder reminder = new Reminder();
        reminder.title = title;
        return reminder;
    }

    private static void assertRejected(int messageId, String title) {
        try {
            TermDao.getInstance().save(term(title));
            fail(title);
        } catch (UserFacingException e) {
            assertEquals(messageId, e.getMessageId());
        }
    }

    @Test
    public void termIsLowerCasedAndItsPartsJoinedWithTheSeparator() {
        Reminder plain = term("Hello World");
        TermDao.getInstance().save(plain);
        Reminder parts = term("ABC" + d(-241835444873892L) + " def ");
        TermDao.getInstance().save(parts);

        assertEquals("hello world", plain.title);
        assertEquals("abc" + d(-241844034808484L) + "def", parts.title);
        assertEquals(2, Tables.rows(db, ReminderDao.TABLENAME));
    }

    @Test
    public void missingOrShortTermsAreRejected() {
        assertRejected(StringRes.termRequired, null);
        assertRejected(StringRes.termRequired, "   ");
        assertRejected(StringRes.termTooShort, "ab");
        assertRejected(StringRes.termTooShort, "abc" + d(-241835444873892L) + "de");
        assertEquals(0, Tables.rows(db, ReminderDao.TABLENAME));
    }

    @Test
    public void filtersBecomeClausesAndParameters() {
        final List<Object> seen = new ArrayList<>();
        p2.a_2 terms = new p2.a_2(db, ReminderDao.class);
        terms.d(o2.d_2.Session);
        TermDao termDao = new TermDao(new ReminderDao(terms, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                seen.add(where);
                seen.add(Arrays.asList(args));
                return super.query(where, args);
            }
        });
        p2.a_2 folders = new p2.a_2(db, ActivityDao.class);
        folders.d(o2.d_2.Session);
        FolderDao folderDao = new FolderDao(new ActivityDao(folders, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                seen.add(where);
                seen.add(Arrays.asList(args));
                return super.query(where, args);
            }
        });
        TermQuery termQuery = new TermQuery();
        termQuery.text = "spam";
        termQuery.sortByDate = true;
        ConversationFilter folderQuery = new ConversationFilter();
        folderQuery.id = 5L;
        folderQuery.categoryIsNull = true;
        folderQuery.done = Boolean.FALSE;
        folderQuery.sortByTitle = true;

        for (Runnable query : Arrays.<Runnable>asList(() -> termDao.query(termQuery), () -> folderDao.query(folderQuery))) {
            try {
                query.run();
                fail();
            } catch (SQLiteException refused) {
                // the hidden SQL is no statement SQLite accepts
            }
        }

        assertEquals(d(-248312255556260L) + d(-248320845490852L) + d(-241693710953124L)
                + d(-248436809607844L) + d(-241762430429860L), seen.get(0));
        assertEquals(Arrays.asList(d(-241745250560676L) + "spam" + d(-241753840495268L)), seen.get(1));
        // The done criterion formats its value into a template without a place for it.
        assertEquals(d(-248312255556260L) + d(-248320845490852L) + d(-236419491113636L)
                + d(-248350910261924L) + d(-236440965950116L) + d(-248350910261924L) + d(-236552635099812L)
                + d(-248436809607844L) + d(-236604174707364L), seen.get(2));
        assertEquals(Arrays.asList(5L), seen.get(3));
    }
}
