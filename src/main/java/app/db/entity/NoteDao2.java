/*
 * Maps Note2 objects to and from one table of five columns. r reads them from the cursor at offset
 * 0 to 4, bindValues writes them to parameters 1 to 5, and s, j and v read, return and set the id
 * key. Properties2 ordinals give the same order, so all three must change together.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

public class NoteDao2 extends n2.a_2 {

    public static final String TABLENAME = StringDecoder.decode(-169271972407972L);

    public static Class propertiesClass = Properties2.class;

    /**
     * Column properties of {@link Note2}.
     */
    public static class Properties2 {
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-175757373024932L), true, StringDecoder.decode(-175817502567076L));
        /**
         * activityId and reminderId are primitive long, so r reads them without an isNull check
         * and bindValues always binds them; neither can be null on either side.
         */
        public final static n2.g_2 activityId = new n2.g_2(1, long.class, StringDecoder.decode(-175886222043812L), false, StringDecoder.decode(-175972121389732L));
        public final static n2.g_2 reminderId = new n2.g_2(2, long.class, StringDecoder.decode(-176066610670244L), false, StringDecoder.decode(-176156804983460L));
        public final static n2.g_2 body = new n2.g_2(3, String.class, StringDecoder.decode(-176255589231268L), false, StringDecoder.decode(-176281359035044L));
        public final static n2.g_2 created = new n2.g_2(4, Date.class, StringDecoder.decode(-176307128838820L), false, StringDecoder.decode(-176371553348260L));
    }

    public NoteDao2(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists only selects which decoded fragment sits between the two fixed parts of the
        // statement.
        String constraint = ifNotExists ? StringDecoder.decode(-168090856401572L) : StringDecoder.decode(-168155280911012L);
        db.execSQL(StringDecoder.decode(-168159575878308L) + constraint + StringDecoder.decode(-168219705420452L));
    }

    @Override
    public Note2 r(Cursor cursor, int offset) {
        // body is null-checked, but created is wrapped in new Date with no check.
        Note2 entity = new Note2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // activityId
                cursor.getLong(offset + 2), // reminderId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body
                new Date(cursor.getLong(offset + 4)) // created
        );
        return entity;
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert in the entity's id and returns it; v calls this.
     */
    protected Long updateKeyAfterInsert(Note2 entity, long rowId) {
        entity.setIdValue(rowId);
        return rowId;
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Note2) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((Note2) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((Note2) entity, rowId);
    }

    protected void bindValues(SQLiteStatement stmt, Note2 entity) {
        // Clearing is needed because a null id or body is skipped, which would otherwise leave the
        // prior entity's value bound.
        stmt.clearBindings();
        Long id = entity.getIdValue();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActivityId());
        stmt.bindLong(3, entity.getReminderId());
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(4, body);
        }
        // created must be set before saving, because getTime is called on it; it is stored as
        // milliseconds.
        stmt.bindLong(5, entity.getCreatedValue().getTime());
    }

    public Long getKey(Note2 entity) {
        if (entity != null) {
            return entity.getIdValue();
        }
        else {
            return null;
        }
    }

}
