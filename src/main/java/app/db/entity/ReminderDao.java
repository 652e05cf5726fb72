/*
 * Maps Reminder objects to and from one table of five columns in the order id, title, remindAt,
 * fired, created. r reads them from the cursor, bindValues writes them to parameters 1 to 5, and
 * s, j and v read, return and set the id key.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

public class ReminderDao extends n2.a_2 {

    public static final String TABLENAME = StringDecoder.decode(-172613456964260L);

    public static Class propertiesClass = Properties2.class;

    /**
     * Column properties of {@link Reminder}.
     */
    public static class Properties2 {
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-152319736490660L), true, StringDecoder.decode(-152388455967396L));
        public final static n2.g_2 title = new n2.g_2(1, String.class, StringDecoder.decode(-152465765378724L), false, StringDecoder.decode(-152500125117092L));
        public final static n2.g_2 remindAt = new n2.g_2(2, Date.class, StringDecoder.decode(-152534484855460L), false, StringDecoder.decode(-152586024463012L));
        public final static n2.g_2 fired = new n2.g_2(3, Date.class, StringDecoder.decode(-152641859037860L), false, StringDecoder.decode(-152697693612708L));
        public final static n2.g_2 created = new n2.g_2(4, Date.class, StringDecoder.decode(-152757823154852L), false, StringDecoder.decode(-152822247664292L));
    }

    public ReminderDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists only chooses which of two decoded fragments goes in the middle of the
        // statement.
        String constraint = ifNotExists? StringDecoder.decode(-171432340957860L): StringDecoder.decode(-171496765467300L);
        db.execSQL(StringDecoder.decode(-171501060434596L) + constraint + StringDecoder.decode(-171561189976740L));
    }

    @Override
    public Reminder r(Cursor cursor, int offset) {
        // Only id is null-checked. The three date columns are always wrapped in new Date, so a
        // loaded reminder always has a non-null fired value.
        Reminder entity = new Reminder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            new Date(cursor.getLong(offset + 2)), // remindAt
            new Date(cursor.getLong(offset + 3)), // fired
            new Date(cursor.getLong(offset + 4)) // created
        );
        return entity;
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Writes the row id assigned on insert into the entity's id and returns it as the key.
     */
    protected Long updateKeyAfterInsert(Reminder entity, long rowId) {
        entity.setIdValue(rowId);
        return rowId;
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Reminder) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((Reminder) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((Reminder) entity, rowId);
    }

    protected void bindValues(SQLiteStatement stmt, Reminder entity) {
        // Old bindings are cleared first because a null id is left unbound rather than set.
        stmt.clearBindings();
        Long id = entity.getIdValue();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // title, remindAt, fired and created are bound without null checks, so all four must be
        // set before saving. Dates go in as milliseconds; for example, a Date of 1000 ms is bound
        // as 1000.
        stmt.bindString(2, entity.getTitleText());
        stmt.bindLong(3, entity.getRemindTime().getTime());
        stmt.bindLong(4, entity.getFiredAt().getTime());
        stmt.bindLong(5, entity.getCreatedValue().getTime());
    }
    
    public Long getKey(Reminder entity) {
        if(entity != null) {
            return entity.getIdValue();
        } else {
            return null;
        }
    }
    
}
