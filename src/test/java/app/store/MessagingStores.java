package app.store;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.MediaItemDao;
import query.ConversationQuery;

import java.util.Collection;

/**
 * For the messaging tests: the thread store's (EntryDao) queries are hidden strings SQLite refuses,
 * so an incoming SMS is lost at its thread lookup (IncomingMessageTest shows that with the real
 * store). To test the rules behind that lookup, this double answers each thread query with every
 * thread stored; the tests that use it keep at most one thread and ask only for it by its own
 * number, so the answer is never what decides their assertions. Inserts and updates go through the
 * store's own code.
 */
public final class MessagingStores {

    private MessagingStores() {
    }

    public static void answerAllRows(SQLiteDatabase db) {
        p2.a_2 config = new p2.a_2(db, MediaItemDao.class);
        config.d(o2.d_2.Session);
        final MediaItemDao threads = new MediaItemDao(config, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return super.query("");
            }
        };
        EntryDao.instance = new EntryDao(threads) {
            @Override
            public Collection queryFiltered(ConversationQuery condition) {
                return threads.query("").list();
            }
        };
    }

    /** LinkDao's queries are hidden strings too: this double answers each with every link stored. */
    public static void answerAllLinks(SQLiteDatabase db) {
        p2.a_2 config = new p2.a_2(db, app.db.entity.RecordDao.class);
        config.d(o2.d_2.Session);
        LinkDao.instance = new LinkDao(new app.db.entity.RecordDao(config, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return super.query("");
            }
        });
    }
}
