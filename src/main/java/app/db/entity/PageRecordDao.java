package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Maps PageRecord to its table. Property index i is cursor offset i in r and bind index i + 1 in
 * d. recordId holds the local message id (PageRecord.count) and parentId the Message-ID
 * from the MMS server (PageRecord.label).
 */
public class PageRecordDao extends n2.a_2 {

    public static final String TABLENAME = "PAGE_RECORD";

    public static Class propertiesClass = Properties2.class;

    /**
     * Column properties of {@link PageRecord}.
     */
    public static class Properties2 {
        public final static n2.g_2 id = new n2.g_2(0, Long.class, "id", true, "_id");
        public final static n2.g_2 recordId = new n2.g_2(1, long.class, "recordId", false, "RECORD_ID");
        public final static n2.g_2 parentId = new n2.g_2(2, String.class, "parentId", false, "PARENT_ID");
        public final static n2.g_2 date = new n2.g_2(3, Date.class, "date", false, "DATE");
    }

    public PageRecordDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"RECORD_ID\" INTEGER NOT NULL ,"
                + "\"PARENT_ID\" TEXT,"
                + "\"DATE\" INTEGER NOT NULL );");
    }

    @Override
    public PageRecord r(Cursor cursor, int offset) {
        return new PageRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            new Date(cursor.getLong(offset + 3)) // date
        );
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        PageRecord record = (PageRecord) entity;
        stmt.clearBindings();
        if (record.id != null) {
            stmt.bindLong(1, record.id);
        }
        stmt.bindLong(2, record.count);
        if (record.label != null) {
            stmt.bindString(3, record.label);
        }
        stmt.bindLong(4, record.date.getTime());
    }

    @Override
    public Object j(Object entity) {
        return entity != null ? ((PageRecord) entity).id : null;
    }

    @Override
    protected Object v(Object entity, long rowId) {
        ((PageRecord) entity).id = rowId;
        return rowId;
    }
}
