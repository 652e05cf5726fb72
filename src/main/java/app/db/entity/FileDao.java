/*
 * Maps FileEntry objects to and from rows of a nine-column SQLite table for the Dao base class.
 * readEntity builds an entry from a cursor starting at a given column offset. bindValues fills a
 * prepared statement's parameters 1 to 9 in the same column order. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entry. The untyped overrides only cast
 * and forward to the typed helpers, so column order in FileProperties, readEntity and bindValues
 * must agree.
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

public class FileDao extends Dao {

    public static final String TABLENAME = StringDecoder.decode(-181435319790244L);

    /**
     * Class holding the column properties.
     */
    public static Class propertiesClass = FileProperties.class;

    public FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which of two fragments goes between the fixed start and end of the
        // create statement.
        String constraint = ifNotExists ? StringDecoder.decode(-179854771825316L) : StringDecoder.decode(-179919196334756L);
        db.execSQL(StringDecoder.decode(-179923491302052L) + constraint + StringDecoder.decode(-179983620844196L));
    }

    /**
     * Stores the row id that SQLite assigned on insert in the entry and returns it, so getKey
     * reports it afterwards.
     */
    protected Long updateKey(FileEntry entity, long rowId) {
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
    public FileEntry readEntity(Cursor cursor, int offset) {
        // The offset shifts every read, so with offset 3 the id comes from column 3 and the
        // modified time from column 11. Only the id and the thumbnail are checked for NULL, and
        // the modified column is read as epoch milliseconds.
        FileEntry entity = new FileEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id, 0
                cursor.getLong(offset + 1), // size, 1
                cursor.getBlob(offset + 2), // data, 2
                cursor.getString(offset + 3), // path, 3
                cursor.getString(offset + 4), // name, 4
                cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // thumbnail, 5
                cursor.getShort(offset + 6) != 0, // hidden, 6
                cursor.getInt(offset + 7), // version, 7
                new Date(cursor.getLong(offset + 8)) // modified, 8
        );
        return entity;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void bindStatement(SQLiteStatement stm, Object entity) {
        bindValues(stm, (FileEntry) entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object getKeyOf(Object entity) {
        return getKey((FileEntry) entity);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKey((FileEntry) entity, rowId);
    }

    /**
     * A null entry yields a null key instead of throwing.
     */
    public Long getKey(FileEntry entity) {
        if (entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    protected void bindValues(SQLiteStatement stm, FileEntry entity) {
        // Clearing first resets values left from the previous entity, so a null id or thumbnail
        // leaves its slot NULL instead of reusing an old value.
        stm.clearBindings();

        Long rowId = entity.getRowId();
        if (rowId != null) {
            stm.bindLong(1, rowId);
        }
        stm.bindLong(2, entity.getSize());
        stm.bindBlob(3, entity.getData());
        // bindString rejects null, so path and name must be set before binding.
        stm.bindString(4, entity.getPath());
        stm.bindString(5, entity.getName());

        byte[] thumb = entity.getThumbnail();
        if (thumb != null) {
            stm.bindBlob(6, thumb);
        }
        // hidden is stored as 1 or 0 and the modified date as epoch milliseconds, matching
        // readEntity. getModifiedDate must be non-null or getTime throws.
        stm.bindLong(7, entity.isHidden() ? 1L : 0L);
        stm.bindLong(8, entity.getVersion());
        stm.bindLong(9, entity.getModifiedDate().getTime());
    }

    /**
     * Column properties of entity FileEntry.
     */
    public static class FileProperties {

        /**
         * Positions 0 to 8 match readEntity's cursor offsets and, plus one, bindValues' parameter
         * indexes.
         */
        public final static Column id =
                new Column(0, Long.class, StringDecoder.decode(-172677881473700L), true, StringDecoder.decode(-172733716048548L));
        public final static Column size =
                new Column(1, long.class, StringDecoder.decode(-172793845590692L), false, StringDecoder.decode(-172836795263652L));
        public final static Column data =
                new Column(2, byte[].class, StringDecoder.decode(-172884039903908L), false, StringDecoder.decode(-172926989576868L));
        public final static Column path =
                new Column(3, String.class, StringDecoder.decode(-172974234217124L), false, StringDecoder.decode(-173012888922788L));
        public final static Column name =
                new Column(4, String.class, StringDecoder.decode(-173055838595748L), false, StringDecoder.decode(-173094493301412L));
        public final static Column thumbnail =
                new Column(5, byte[].class, StringDecoder.decode(-173137442974372L), false, StringDecoder.decode(-173180392647332L));
        public final static Column hidden =
                new Column(6, boolean.class, StringDecoder.decode(-173223342320292L), false, StringDecoder.decode(-173253407091364L));
        public final static Column version =
                new Column(7, int.class, StringDecoder.decode(-173283471862436L), false, StringDecoder.decode(-173360781273764L));
        public final static Column modified =
                new Column(8, Date.class, StringDecoder.decode(-173446680619684L), false, StringDecoder.decode(-173511105129124L));
    }
}
