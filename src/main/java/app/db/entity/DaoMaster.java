/*
 * Builds the whole schema and the session factory: createAllTables runs createTable on thirteen
 * DAO classes. The constructor passes the database and 36 to its base class, then hands the same
 * thirteen classes, in the same order, to the inherited a.
 */
package app.db.entity;

import android.database.sqlite.SQLiteDatabase;

/**
 * Master of DAO (schema version 36): knows all DAOs.
 */
public class DaoMaster extends n2.b_2 {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Every DAO receives the same ifNotExists flag, so one call creates all thirteen tables
        // under the same rule.
        ImageDao.createTable(db, ifNotExists);
        ActivityDao.createTable(db, ifNotExists);
        MediaItemDao.createTable(db, ifNotExists);
        NoteDao2.createTable(db, ifNotExists);
        PostDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        RecordDao.createTable(db, ifNotExists);
        PageRecordDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        ReminderDao.createTable(db, ifNotExists);
        LogEntryDao.createTable(db, ifNotExists);
        ThumbnailDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, 36);
        a(ImageDao.class);
        a(ActivityDao.class);
        a(MediaItemDao.class);
        a(NoteDao2.class);
        a(PostDao.class);
        a(FileDao.class);
        a(RecordDao.class);
        a(PageRecordDao.class);
        a(NoteDao.class);
        a(SessionDao.class);
        a(ReminderDao.class);
        a(LogEntryDao.class);
        a(ThumbnailDao.class);
    }

    /**
     * Each call returns a new DaoSession built from inherited state.
     */
    public DaoSession newSession() {
        return new DaoSession(a, o2.d_2.Session, c);
    }

}
