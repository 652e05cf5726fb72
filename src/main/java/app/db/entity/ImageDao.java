/*
 * Maps SessionRecord objects to and from rows of an eighteen-column SQLite table for the Dao base
 * class. readEntity reads columns offset to offset+17 into the SessionRecord constructor.
 * bindValues writes the same values to statement parameters 1 to 18. updateKeyAfterInsert stores
 * the inserted row id back on the record. The untyped overrides cast to SessionRecord and forward
 * to the typed helpers. Position, not name, links the entries of ImageProperties, readEntity and
 * bindValues, so all three must stay in step.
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

public class ImageDao extends Dao {

    public static final String TABLENAME = StringDecoder.decode(-146375501752996L);

    /** Class holding the column properties. */
    public static Class propertiesClass = ImageProperties.class;

    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which of two fragments goes between the fixed start and end of the
        // create statement.
        String constraint = ifNotExists? StringDecoder.decode(-143532233403044L): StringDecoder.decode(-143596657912484L);
        db.execSQL(StringDecoder.decode(-143600952879780L) + constraint + StringDecoder.decode(-143661082421924L));
    }

    /**
     * Reached through updateKeyAfterInsert. It writes the new row id into the record with
     * setRowIdValue and returns it, and getKey later reads it back.
     */
    protected Long updateKey(SessionRecord entity, long rowId) {
        entity.setRowIdValue(rowId);
        return rowId;
    }
    
    /** @inheritDoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritDoc */
    @Override
    public SessionRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns (0, 4 to 8 and 12 to 16) are checked with isNull so the record gets
        // null, not a default. Columns 1 to 3, 9 and 11 are read directly. Column 10 becomes true
        // for any nonzero value, and column 17 is epoch milliseconds. With offset 2, the id comes
        // from column 2 and the date from column 19.
        SessionRecord entity = new SessionRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getString(offset + 1),
            cursor.getString(offset + 2),
            cursor.getFloat(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getShort(offset + 10) != 0,
            cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            new Date(cursor.getLong(offset + 17))
        );
        return entity;
    }

    /** @inheritDoc */
    @Override
    protected void bindStatement(SQLiteStatement stm, Object entity) {
        // The base class passes an untyped object, and anything that is not a SessionRecord makes
        // this cast throw ClassCastException.
        bindValues(stm, (SessionRecord) entity);
    }

    /** @inheritDoc */
    @Override
    public Object getKeyOf(Object entity) {
        return getKey((SessionRecord) entity);
    }

    /** @inheritDoc */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        return updateKey((SessionRecord) entity, rowId);
    }
    
    /**
     * A null record yields a null key instead of throwing.
     */
    public Long getKey(SessionRecord entity) {
        if(entity != null) {
            return entity.getRowIdValue();
        } 
        else {
            return null;
        }
    }
      
    protected void bindValues(SQLiteStatement stm, SessionRecord entity) {
        // Clearing first resets values left from the previous record, so each absent optional
        // value below leaves its slot NULL instead of reusing an old value.
        stm.clearBindings();
 
        Long rowId = entity.getRowIdValue();
        if (rowId != null) {
            stm.bindLong(1, rowId);
        }
        // bindString rejects null, so getTitle and getBody must return non-null values; getScore
        // is bound as a double.
        stm.bindString(2, entity.getTitle());
        stm.bindString(3, entity.getBody());
        stm.bindDouble(4, entity.getScore());
 
        // Each nullable value from here on is bound only when present, and a NULL slot is read
        // back as null by readEntity.
        String ownerId = entity.getAuthor();
        if (ownerId != null) {
            stm.bindString(5, ownerId);
        }
 
        Integer rating = entity.getRank();
        if (rating != null) {
            stm.bindLong(6, rating);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stm.bindLong(7, priority);
        }
 
        String caption = entity.getCategory();
        if (caption != null) {
            stm.bindString(8, caption);
        }
 
        String tags = entity.getTag();
        if (tags != null) {
            stm.bindString(9, tags);
        }
        // getRevision and getVersion are bound as longs, and isHidden as 1 or 0, which readEntity
        // reads back with getShort and a nonzero test.
        stm.bindLong(10, entity.getRevision());
        stm.bindLong(11, entity.isHidden() ? 1L: 0L);
        stm.bindLong(12, entity.getVersion());
 
        String mimeType = entity.getNote();
        if (mimeType != null) {
            stm.bindString(13, mimeType);
        }
 
        String checksum = entity.getSummary();
        if (checksum != null) {
            stm.bindString(14, checksum);
        }
 
        String source = entity.getDetails();
        if (source != null) {
            stm.bindString(15, source);
        }
 
        String hidden = entity.getSource();
        if (hidden != null) {
            stm.bindString(16, hidden);
        }
 
        String thumbnailPath = entity.getOrigin();
        if (thumbnailPath != null) {
            stm.bindString(17, thumbnailPath);
        }
        // getUpdatedDate must be non-null; its epoch milliseconds go into parameter 18 and come
        // back through new Date(getLong).
        stm.bindLong(18, entity.getUpdatedDate().getTime());
    }
    
    /**
     * Column properties of entity SessionRecord.
     */
    public static class ImageProperties {
    
        /**
         * Positions 0 to 17 match readEntity's cursor offsets and, plus one, bindValues' parameter
         * indexes. Each Column's class matches the type readEntity reads at that position.
         */
        public final static Column id = 
                new Column(0, Long.class, StringDecoder.decode(-163783004203684L), true, StringDecoder.decode(-163830248843940L));
        public final static Column title = 
                new Column(1, String.class, StringDecoder.decode(-163881788451492L), false, StringDecoder.decode(-163907558255268L));
        public final static Column path = 
                new Column(2, String.class, StringDecoder.decode(-163933328059044L), false, StringDecoder.decode(-163984867666596L));
        public final static Column sortOrder = 
                new Column(3, float.class, StringDecoder.decode(-164040702241444L), false, StringDecoder.decode(-164079356947108L));
        public final static Column hidden = 
                new Column(4, String.class, StringDecoder.decode(-164122306620068L), false, StringDecoder.decode(-164143781456548L));
        public final static Column sizeBytes = 
                new Column(5, Integer.class, StringDecoder.decode(-164165256293028L), false, StringDecoder.decode(-164264040540836L));
        public final static Column rank = 
                new Column(6, Integer.class, StringDecoder.decode(-164380004657828L), false, StringDecoder.decode(-164474493938340L));
        public final static Column ownerId = 
                new Column(7, String.class, StringDecoder.decode(-164586163088036L), false, StringDecoder.decode(-164637702695588L));
        public final static Column caption = 
                new Column(8, String.class, StringDecoder.decode(-164693537270436L), false, StringDecoder.decode(-164813796354724L));
        public final static Column revision = 
                new Column(9, int.class, StringDecoder.decode(-164942645373604L), false, StringDecoder.decode(-165037134654116L));
        public final static Column priority = 
                new Column(10, boolean.class, StringDecoder.decode(-165148803803812L), false, StringDecoder.decode(-165316307528356L));
        public final static Column version = 
                new Column(11, int.class, StringDecoder.decode(-165509581056676L), false, StringDecoder.decode(-165634135108260L));
        public final static Column mimeType = 
                new Column(12, String.class, StringDecoder.decode(-165775869029028L), false, StringDecoder.decode(-165848883473060L));
        public final static Column checksum = 
                new Column(13, String.class, StringDecoder.decode(-165930487851684L), false, StringDecoder.decode(-165986322426532L));
        public final static Column tags = 
                new Column(14, String.class, StringDecoder.decode(-166046451968676L), false, StringDecoder.decode(-166102286543524L));
        public final static Column thumbnailPath = 
                new Column(15, String.class, StringDecoder.decode(-166162416085668L), false, StringDecoder.decode(-166222545627812L));
        public final static Column rotation = 
                new Column(16, String.class, StringDecoder.decode(-166286970137252L), false, StringDecoder.decode(-166342804712100L));
        public final static Column favorite = 
                new Column(17, Date.class, StringDecoder.decode(-166402934254244L), false, StringDecoder.decode(-166467358763684L));
    }
}
