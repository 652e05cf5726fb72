/*
 * Maps Note objects to and from rows of a nine-column SQLite table for the Dao base class.
 * readEntity builds a Note from a cursor starting at a given column offset. bindValues fills
 * statement parameters 1 to 9 in the same order. After an insert, updateKeyAfterInsert writes the
 * new row id back into the Note. The untyped overrides only cast and forward to the typed helpers,
 * so NoteProperties, readEntity and bindValues must keep one column order.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import dao.Column;
import dao.Dao;
import internal.DaoConfig;
import strings.StringDecoder;

public class NoteDao extends Dao {

    public static final String TABLENAME = StringDecoder.decode(-154127917722276L);

    /**
     * Class holding the column properties.
     */
    public static Class propertiesClass = NoteProperties.class;

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which of two fragments goes between the fixed start and end of the
        // create statement.
        String constraint = ifNotExists ? StringDecoder.decode(-152895262108324L) : StringDecoder.decode(-152959686617764L);
        db.execSQL(StringDecoder.decode(-152963981585060L) + constraint + StringDecoder.decode(-153024111127204L));
    }

    /**
     * Stores the row id that SQLite assigned on insert in the Note and returns it, so getKey
     * reports it afterwards.
     */
    protected Long updateKey(Note entity, long rowId) {
        entity.setRowId(rowId);
        return rowId;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // The offset shifts every read, so with offset 4 the id comes from column 4 and created
        // from column 12. Body, rating, priority and status are checked for NULL. Title, subtitle
        // and order are read directly, and created is epoch milliseconds.
        Note entity = new Note(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id, 0
                cursor.getString(offset + 1), // title, 1
                cursor.getString(offset + 2), // subtitle, 2
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body, 3
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rating, 4
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // priority, 5
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status, 6
                cursor.getInt(offset + 7), // order, 7
                new Date(cursor.getLong(offset + 8)) // created, 8
        );
        return entity;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void bindStatement(SQLiteStatement stm, Object entity) {
        bindValues(stm, (Note) entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object getKeyOf(Object entity) {
        return getKey((Note) entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKey((Note) entity, rowId);
    }

    /**
     * A null Note yields a null key instead of throwing.
     */
    public Long getKey(Note entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    protected void bindValues(SQLiteStatement stm, Note entity) {
        // Clearing first resets values left from the previous Note, so a null id or optional field
        // leaves its slot NULL instead of reusing an old value.
        stm.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stm.bindLong(1, rowId);
        }
        // bindString rejects null, so title and subtitle must be set before binding.
        stm.bindString(2, entity.getTitle());
        stm.bindString(3, entity.getSubtitle());

        // Body, rating, priority and status are bound only when non-null, matching the isNull
        // checks in readEntity.
        String body = entity.getBody();
        if (body != null) {
            stm.bindString(4, body);
        }

        Integer rating = entity.getRating();
        if (rating != null) {
            stm.bindLong(5, rating);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stm.bindLong(6, priority);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stm.bindLong(7, status);
        }
        // created must be non-null, since getTime is called on it; it is stored as epoch
        // milliseconds.
        stm.bindLong(8, entity.getOrder());
        stm.bindLong(9, entity.getCreatedDate().getTime());
    }

    /**
     * Column properties of entity Note.
     */
    public static class NoteProperties {

        /**
         * Positions 0 to 8 match readEntity's cursor offsets and, plus one, bindValues' parameter
         * indexes.
         */
        public final static Column id =
                new Column(0, Long.class, StringDecoder.decode(-176444567792292L), true, StringDecoder.decode(-176470337596068L));
        public final static Column title =
                new Column(1, String.class, StringDecoder.decode(-176500402367140L), false, StringDecoder.decode(-176521877203620L));
        public final static Column subtitle =
                new Column(2, String.class, StringDecoder.decode(-176543352040100L), false, StringDecoder.decode(-176564826876580L));
        public final static Column body =
                new Column(3, String.class, StringDecoder.decode(-176586301713060L), false, StringDecoder.decode(-176624956418724L));
        public final static Column rating =
                new Column(4, Integer.class, StringDecoder.decode(-176667906091684L), false, StringDecoder.decode(-176702265830052L));
        public final static Column priority =
                new Column(5, Integer.class, StringDecoder.decode(-176740920535716L), false, StringDecoder.decode(-176758100404900L));
        public final static Column status =
                new Column(6, Integer.class, StringDecoder.decode(-176775280274084L), false, StringDecoder.decode(-176792460143268L));
        public final static Column order =
                new Column(7, int.class, StringDecoder.decode(-176809640012452L), false, StringDecoder.decode(-176848294718116L));
        public final static Column created =
                new Column(8, Date.class, StringDecoder.decode(-176886949423780L), false, StringDecoder.decode(-176951373933220L));
    }
}
