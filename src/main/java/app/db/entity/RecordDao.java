package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Maps Note3, a pending MMS download or send, to its table. Property index i is cursor offset i in
 * r and bind index i + 1 in d. sourceId holds the local message id (Note3.count),
 * targetId the content location (label), author the transaction id, summary the transfer status,
 * tag the sender, category the recipients and enabled whether the row is done (flagged).
 */
public class RecordDao extends n2.a_2 {

    public static final String TABLENAME = "NOTE3";

    public static Class propertiesClass = Properties2.class;

    /**
     * Column properties of {@link Note3}.
     */
    public static class Properties2 {
        public final static n2.g_2 id = new n2.g_2(0, Long.class, "id", true, "_id");
        public final static n2.g_2 sourceId = new n2.g_2(1, long.class, "sourceId", false, "SOURCE_ID");
        public final static n2.g_2 targetId = new n2.g_2(2, String.class, "targetId", false, "TARGET_ID");
        public final static n2.g_2 author = new n2.g_2(3, String.class, "author", false, "AUTHOR");
        public final static n2.g_2 summary = new n2.g_2(4, String.class, "summary", false, "SUMMARY");
        public final static n2.g_2 body = new n2.g_2(5, String.class, "body", false, "BODY");
        public final static n2.g_2 tag = new n2.g_2(6, String.class, "tag", false, "TAG");
        public final static n2.g_2 category = new n2.g_2(7, String.class, "category", false, "CATEGORY");
        public final static n2.g_2 enabled = new n2.g_2(8, boolean.class, "enabled", false, "ENABLED");
        public final static n2.g_2 timestamp = new n2.g_2(9, Date.class, "timestamp", false, "TIMESTAMP");
    }

    public RecordDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,"
                + "\"SOURCE_ID\" INTEGER NOT NULL ,"
                + "\"TARGET_ID\" TEXT,"
                + "\"AUTHOR\" TEXT,"
                + "\"SUMMARY\" TEXT,"
                + "\"BODY\" TEXT,"
                + "\"TAG\" TEXT,"
                + "\"CATEGORY\" TEXT,"
                + "\"ENABLED\" INTEGER NOT NULL ,"
                + "\"TIMESTAMP\" INTEGER NOT NULL );");
    }

    @Override
    public Note3 r(Cursor cursor, int offset) {
        return new Note3(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.getShort(offset + 8) != 0, // enabled
            new Date(cursor.getLong(offset + 9)) // timestamp
        );
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        Note3 note = (Note3) entity;
        // Clearing first leaves every skipped (null) field as NULL instead of an earlier value.
        stmt.clearBindings();
        if (note.getRowId() != null) {
            stmt.bindLong(1, note.getRowId());
        }
        stmt.bindLong(2, note.getCount());
        bindText(stmt, 3, note.getTitle());
        bindText(stmt, 4, note.getAuthor());
        bindText(stmt, 5, note.getSummary());
        bindText(stmt, 6, note.getBody());
        bindText(stmt, 7, note.getTag());
        bindText(stmt, 8, note.getCategory());
        stmt.bindLong(9, note.getFlagged() ? 1L : 0L);
        stmt.bindLong(10, note.getTimestamp().getTime());
    }

    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Object j(Object entity) {
        return entity != null ? ((Note3) entity).getRowId() : null;
    }

    @Override
    protected Object v(Object entity, long rowId) {
        ((Note3) entity).setRowId(rowId);
        return rowId;
    }
}
