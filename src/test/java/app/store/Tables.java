package app.store;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.db.entity.ActivityDao;
import app.db.entity.DaoMaster;
import app.db.entity.FileDao;
import app.db.entity.ImageDao;
import app.db.entity.LogEntryDao;
import app.db.entity.MediaItemDao;
import app.db.entity.NoteDao;
import app.db.entity.NoteDao2;
import app.db.entity.PageRecordDao;
import app.db.entity.PostDao;
import app.db.entity.RecordDao;
import app.db.entity.ReminderDao;
import app.db.entity.SessionDao;
import app.db.entity.ThumbnailDao;

/**
 * Opens an in-memory database for the stores. The DAOs' own CREATE statements are hidden strings,
 * so the tables are made here from each DAO's table and column names (as the ORM reads them);
 * RecordDao and PageRecordDao create their own.
 */
public final class Tables {

    private Tables() {
    }

    public static SQLiteDatabase open() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        for (Class<?> dao : new Class<?>[]{ImageDao.class, ActivityDao.class, MediaItemDao.class, NoteDao2.class,
                PostDao.class, FileDao.class, NoteDao.class, SessionDao.class, ReminderDao.class, LogEntryDao.class,
                ThumbnailDao.class}) {
            p2.a_2 config = new p2.a_2(db, dao);
            StringBuilder sql = new StringBuilder("CREATE TABLE \"" + config.tablename + "\" (");
            for (int i = 0; i < config.properties.length; i++) {
                n2.g_2 p = config.properties[i];
                sql.append(i > 0 ? "," : "").append('"').append(p.e).append("\" ").append(type(p.b));
                if (p.d) {
                    sql.append(" PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        RecordDao.createTable(db, false);
        PageRecordDao.createTable(db, false);
        RecordStore.store = new DaoMaster(db).newSession();
        return db;
    }

    /** The number of rows in a table. */
    public static long rows(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, "\"" + table + "\"");
    }

    private static String type(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }
}
