package app.store;

import android.database.sqlite.SQLiteDatabase;

import app.db.entity.ActivityDao;
import app.db.entity.ReminderDao;

import java.lang.reflect.Field;

import n2.NoRows;

/**
 * For screen tests: TermDao's and FolderDao's queries are hidden strings that SQLite refuses, so a
 * screen that lists terms or folders stops there (the tests that start them plainly show that).
 * These doubles let such a screen start with no terms or no folders stored: the store's DAO
 * answers every query with no rows; inserts and updates still reach the in-memory tables.
 */
public final class HiddenQueries {

    private HiddenQueries() {
    }

    public static void answerNoTerms(SQLiteDatabase db) {
        p2.a_2 config = new p2.a_2(db, ReminderDao.class);
        config.d(o2.d_2.Session);
        setInstance(TermDao.class, new TermDao(new ReminderDao(config, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return new NoRows(this);
            }
        }));
    }

    public static void answerNoFolders(SQLiteDatabase db) {
        p2.a_2 config = new p2.a_2(db, ActivityDao.class);
        config.d(o2.d_2.Session);
        FolderDao.instance = new FolderDao(new ActivityDao(config, RecordStore.store) {
            @Override
            public Query query(String where, Object... args) {
                return new NoRows(this);
            }
        });
    }

    private static void setInstance(Class<?> store, Object instance) {
        try {
            Field field = store.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
