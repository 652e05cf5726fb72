package app.store;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.MediaItemDao;
import app.db.entity.PageRecordDao;
import query.ConversationQuery;

import java.util.Collection;

/**
 * For the messaging tests: the queries of the thread store (EntryDao), the pending-MMS store
 * (LinkDao) and the MMS id store (RelationDao) are hidden strings SQLite refuses. These doubles
 * answer each query of those stores with every row stored, so a test that keeps one thread and
 * one pending row gets the rows the query would select; writes reach the in-memory tables.
 */
public final class MessagingStores {

    private MessagingStores() {
    }

    public static void answerAllRows(SQLiteDatabase db) {
        final MediaItemDao threads = new MediaItemDao(config(db, MediaItemDao.class), RecordStore.store) {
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
        LinkDao.instance = new LinkDao(new app.db.entity.RecordDao(config(db, app.db.entity.RecordDao.class),
                RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return super.query("");
            }
        });
        RelationDao.instance = new RelationDao(new PageRecordDao(config(db, PageRecordDao.class), RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return super.query("");
            }
        });
    }

    private static p2.a_2 config(SQLiteDatabase db, Class<?> dao) {
        p2.a_2 config = new p2.a_2(db, dao);
        config.d(o2.d_2.Session);
        return config;
    }
}
