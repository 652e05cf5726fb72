/*
 * Maps EventEntity objects to one SQLite table of seven columns in the same pattern as the other
 * DAOs. Decoded fragments build the table statement, bindValues fills a statement by 1-based index
 * from EventEntity getters, and r rebuilds an EventEntity from cursor offsets 0 to 6. After an
 * insert the row id is written back through setRowId.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

/**
 * DAO for {@link EventEntity}.
 */
public class SessionDao extends n2.a_2 {

    /**
     * Decoded once when the class is initialised.
     */
    public static final String TABLENAME = StringDecoder.decode(-168047906728612L);

    // Column definitions of this table
    public static Class propertiesClass = Properties2.class;

    /**
     * Properties of entity EventEntity.
     */
    public static class Properties2 {
        /**
         * Ordinals 0 to 6 equal the offsets r reads; only id passes true as the fourth argument.
         */
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-160076447427236L), true, StringDecoder.decode(-160127987034788L));
        public final static n2.g_2 name = new n2.g_2(1, String.class, StringDecoder.decode(-160183821609636L), false, StringDecoder.decode(-160205296446116L));
        public final static n2.g_2 tag = new n2.g_2(2, String.class, StringDecoder.decode(-160226771282596L), false, StringDecoder.decode(-160278310890148L));
        public final static n2.g_2 description = new n2.g_2(3, String.class, StringDecoder.decode(-160334145464996L), false, StringDecoder.decode(-160557483764388L));
        public final static n2.g_2 createdAt = new n2.g_2(4, Date.class, StringDecoder.decode(-160802296900260L), false, StringDecoder.decode(-160853836507812L));
        public final static n2.g_2 updatedAt = new n2.g_2(5, Date.class, StringDecoder.decode(-160909671082660L), false, StringDecoder.decode(-160965505657508L));
        public final static n2.g_2 lastUsedAt = new n2.g_2(6, Date.class, StringDecoder.decode(-161025635199652L), false, StringDecoder.decode(-161090059709092L));
    }

    ;


    public SessionDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which decoded fragment sits between the two fixed parts of the
        // statement.
        String constraint = StringDecoder.decode(ifNotExists ? -166540373207716L : -166604797717156L);
        db.execSQL(StringDecoder.decode(-166609092684452L) + constraint + StringDecoder.decode(-166669222226596L));
    }

    protected void bindValues(SQLiteStatement stmt, EventEntity entity) {
        // Clearing first turns an id or title parameter skipped below for null into NULL, rather
        // than a value left from an earlier entity if the statement is reused.
        stmt.clearBindings();

        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getTitle fills index 2, the column the properties call name.
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Subtitle and body are bound without a null check and must be non-null, since
        // SQLiteStatement.bindString rejects null.
        stmt.bindString(3, entity.getSubtitle());
        stmt.bindString(4, entity.getBody());
        // The three dates go in as epoch milliseconds at indexes 5 to 7; each must be non-null or
        // getTime throws NullPointerException.
        stmt.bindLong(5, entity.getStart().getTime());
        stmt.bindLong(6, entity.getEnd().getTime());
        stmt.bindLong(7, entity.getModifiedDate().getTime());
    }

    public Long getKey(EventEntity entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }


    /** @inheritdoc */
    @Override
    public EventEntity r(Cursor cursor, int offset) {
        // Values are passed to the EventEntity constructor in column order; only offsets 0 and 1
        // are checked for SQL NULL, and offsets 4 to 6 become Date objects from milliseconds.
        EventEntity entity = new EventEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getString(offset + 2),
            cursor.getString(offset + 3), new Date(cursor.getLong(offset + 4)),
            new Date(cursor.getLong(offset + 5)),
            new Date(cursor.getLong(offset + 6))// lastUsedAt
        );
        return entity;
    }

    protected Long updateKeyAfterInsert(EventEntity entity, long rowId) {
        // Stores the new row id in the entity so getKey returns it from then on.
        entity.setRowId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Untyped entry points called by the base DAO
    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (EventEntity) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((EventEntity) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((EventEntity) entity, rowId);
    }

}
