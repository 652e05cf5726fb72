/*
 * Maps LogEntry objects to one SQLite table of nine columns. createTable assembles the table
 * statement from decoded fragments. bindValues writes an entity into a statement by 1-based index,
 * and r rebuilds an entity from a cursor row by 0-based offset, so property ordinal n pairs with
 * bind index n+1. After an insert the new row id is written back into the entity.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

/**
 * DAO for {@link LogEntry}.
 */
public class LogEntryDao extends n2.a_2 {

    /**
     * Decoded once when the class is initialised.
     */
    public static final String TABLENAME = StringDecoder.decode(-150837972773540L);

    // Column definitions of this table
    public static Class propertiesClass = Properties2.class;

    /**
     * Properties of entity LogEntry.
     */
    public static class Properties2 {
        /**
         * The first argument of each property runs 0 to 8 and equals the cursor offset r reads;
         * only id passes true as the fourth argument.
         */
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-174623501658788L), true, StringDecoder.decode(-174696516102820L));
        public final static n2.g_2 title = new n2.g_2(1, String.class, StringDecoder.decode(-174778120481444L), false, StringDecoder.decode(-174799595317924L));
        public final static n2.g_2 description = new n2.g_2(2, String.class, StringDecoder.decode(-174821070154404L), false, StringDecoder.decode(-174872609761956L));
        public final static n2.g_2 author = new n2.g_2(3, String.class, StringDecoder.decode(-174928444336804L), false, StringDecoder.decode(-175151782636196L));
        public final static n2.g_2 url = new n2.g_2(4, String.class, StringDecoder.decode(-175396595772068L), false, StringDecoder.decode(-175418070608548L));
        public final static n2.g_2 archived = new n2.g_2(5, boolean.class, StringDecoder.decode(-175439545445028L), false, StringDecoder.decode(-175461020281508L));
        public final static n2.g_2 startTime = new n2.g_2(6, Date.class, StringDecoder.decode(-175482495117988L), false, StringDecoder.decode(-175503969954468L));
        public final static n2.g_2 note = new n2.g_2(7, String.class, StringDecoder.decode(-175525444790948L), false, StringDecoder.decode(-175568394463908L));
        public final static n2.g_2 endTime = new n2.g_2(8, Date.class, StringDecoder.decode(-175619934071460L), false, StringDecoder.decode(-175684358580900L));
    }

    ;

    public LogEntryDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only selects which decoded fragment goes between the two fixed parts of the
        // statement.
        String constraint = StringDecoder.decode(ifNotExists ? -149150050626212L : -149214475135652L);
        db.execSQL(StringDecoder.decode(-149218770102948L) + constraint + StringDecoder.decode(-149278899645092L));
    }

    protected void bindValues(SQLiteStatement stmt, LogEntry entity) {
        // Clearing first turns any parameter skipped below for a null value into NULL, instead of
        // keeping a value left from an earlier entity if the statement is reused.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Description, author and link are bound without a null check, so they must be non-null,
        // since SQLiteStatement.bindString rejects null.
        stmt.bindString(3, entity.getDescription());
        stmt.bindString(4, entity.getAuthor());
        stmt.bindString(5, entity.getLink());
        // archived is stored as 1 or 0; r turns any non-zero value back into true.
        stmt.bindLong(6, entity.getArchived() ? 1L : 0L);
        // Dates are stored as epoch milliseconds; startTime and endTime must be non-null or
        // getTime throws NullPointerException.
        stmt.bindLong(7, entity.getStartTime().getTime());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }
        stmt.bindLong(9, entity.getEndTime().getTime());
    }

    public Long getKey(LogEntry entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }


    /** @inheritdoc */
    @Override
    public LogEntry r(Cursor cursor, int offset) {
        // With offset 3, id is read from cursor column 3 and endTime from column 11; only id,
        // title and note are checked for SQL NULL.
        LogEntry entity = new LogEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getString(offset + 2), // description
                cursor.getString(offset + 3), // author
                cursor.getString(offset + 4), // url
                cursor.getShort(offset + 5) != 0, // archived
                new Date(cursor.getLong(offset + 6)), // startTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
                new Date(cursor.getLong(offset + 8)) // endTime
        );
        return entity;
    }

    protected Long updateKeyAfterInsert(LogEntry entity, long rowId) {
        // Overwrites the entity's id with the row id returned, so getKey reports that key from
        // then on.
        entity.setRowId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long s(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Untyped entry points called by the base DAO
    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (LogEntry) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((LogEntry) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((LogEntry) entity, rowId);
    }

}
