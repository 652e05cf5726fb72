/*
 * Maps MediaItem objects to one SQLite table of eighteen columns. createTable builds the table
 * statement from decoded fragments. bindValues writes an entity into a statement by 1-based index
 * and r rebuilds one from a cursor by 0-based offset, so property ordinal n pairs with bind index
 * n+1. Once an insert returns a row id, updateKeyAfterInsert stores it in the entity, and the
 * untyped overrides at the end only cast and delegate to the typed methods.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

/**
 * DAO for {@link MediaItem}.
 */
public class MediaItemDao extends n2.a_2 {

    /**
     * Decoded once when the class is initialised.
     */
    public static final String TABLENAME = StringDecoder.decode(-184274293172900L);

    // Column definitions of this table
    public static Class propertiesClass = Properties2.class;

    /**
     * Properties of entity MediaItem.
     */
    public static class Properties2 {
        /**
         * Ordinals run 0 to 17 and equal the offsets r reads; only id passes true as the fourth
         * argument.
         */
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-146444221229732L), true, StringDecoder.decode(-146508645739172L));
        public final static n2.g_2 title = new n2.g_2(1, String.class, StringDecoder.decode(-146577365215908L), false, StringDecoder.decode(-146628904823460L));
        public final static n2.g_2 path = new n2.g_2(2, String.class, StringDecoder.decode(-146684739398308L), false, StringDecoder.decode(-146908077697700L));
        public final static n2.g_2 mimeType = new n2.g_2(3, String.class, StringDecoder.decode(-147152890833572L), false, StringDecoder.decode(-147204430441124L));
        public final static n2.g_2 data = new n2.g_2(4, byte[].class, StringDecoder.decode(-147260265015972L), false, StringDecoder.decode(-147316099590820L));
        public final static n2.g_2 width = new n2.g_2(5, Integer.class, StringDecoder.decode(-147376229132964L), false, StringDecoder.decode(-147440653642404L));
        public final static n2.g_2 favorite = new n2.g_2(6, boolean.class, StringDecoder.decode(-147509373119140L), false, StringDecoder.decode(-147539437890212L));
        public final static n2.g_2 hidden = new n2.g_2(7, boolean.class, StringDecoder.decode(-147569502661284L), false, StringDecoder.decode(-147668286909092L));
        public final static n2.g_2 album = new n2.g_2(8, String.class, StringDecoder.decode(-147779956058788L), false, StringDecoder.decode(-147805725862564L));
        public final static n2.g_2 rating = new n2.g_2(9, Integer.class, StringDecoder.decode(-147831495666340L), false, StringDecoder.decode(-147887330241188L));
        public final static n2.g_2 preview = new n2.g_2(10, byte[].class, StringDecoder.decode(-147951754750628L), false, StringDecoder.decode(-148041949063844L));
        public final static n2.g_2 caption = new n2.g_2(11, String.class, StringDecoder.decode(-148140733311652L), false, StringDecoder.decode(-148260992395940L));
        public final static n2.g_2 height = new n2.g_2(12, Integer.class, StringDecoder.decode(-148389841414820L), false, StringDecoder.decode(-148428496120484L));
        public final static n2.g_2 location = new n2.g_2(13, Integer.class, StringDecoder.decode(-148467150826148L), false, StringDecoder.decode(-148505805531812L));
        public final static n2.g_2 source = new n2.g_2(14, String.class, StringDecoder.decode(-148548755204772L), false, StringDecoder.decode(-148570230041252L));
        public final static n2.g_2 orientation = new n2.g_2(15, Integer.class, StringDecoder.decode(-148591704877732L), false, StringDecoder.decode(-148690489125540L));
        public final static n2.g_2 duration = new n2.g_2(16, Integer.class, StringDecoder.decode(-148806453242532L), false, StringDecoder.decode(-148900942523044L));
        public final static n2.g_2 addedAt = new n2.g_2(17, Date.class, StringDecoder.decode(-149012611672740L), false, StringDecoder.decode(-149077036182180L));
    }

    ;

    public MediaItemDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only chooses which decoded fragment sits between the two fixed parts of the
        // statement.
        String constraint = StringDecoder.decode(ifNotExists ? -181482564430500L : -181546988939940L);
        db.execSQL(StringDecoder.decode(-181551283907236L) + constraint + StringDecoder.decode(-181611413449380L));
    }

    protected void bindValues(SQLiteStatement stmt, MediaItem entity) {
        // Clearing first turns each parameter skipped below for a null value into NULL, rather
        // than a value left from an earlier entity if the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId2();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // title and path have no null check and must be non-null, since SQLiteStatement.bindString
        // rejects null.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getPath());

        // The local named createdAt holds the MIME type, which is bound at index 4.
        String createdAt = entity.getMimeType();
        if (createdAt != null) {
            stmt.bindString(4, createdAt);
        }

        // Blobs are bound as given; a null array leaves the parameter NULL, and r turns that back
        // into null.
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }

        Integer width = entity.getWidth();
        // The Integer is unboxed and widened to long; r reads it back with getInt.
        if (width != null) {
            stmt.bindLong(6, width);
        }
        // Booleans are stored as 1 or 0; r treats any non-zero short as true.
        stmt.bindLong(7, entity.getFavorite() ? 1L : 0L);
        stmt.bindLong(8, entity.getHidden() ? 1L : 0L);

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(9, album);
        }

        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(10, rating);
        }

        byte[] preview = entity.getPreview();
        if (preview != null) {
            stmt.bindBlob(11, preview);
        }

        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(12, caption);
        }

        // getDuration returns the height field, so index 13 receives height, the value r reads at
        // offset 12 into height.
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(13, duration);
        }

        // getHeight returns the location field, so index 14 receives location, matching offset 13.
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(14, height);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(15, source);
        }

        // getLocation returns the orientation field, so index 16 receives orientation, matching
        // offset 15.
        Integer location = entity.getLocation();
        if (location != null) {
            stmt.bindLong(16, location);
        }

        // getOrientation returns the duration field, so index 17 receives duration, matching
        // offset 16.
        Integer orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindLong(17, orientation);
        }

        // addedAt is stored as epoch milliseconds and must be non-null, or getTime throws
        // NullPointerException.
        stmt.bindLong(18, entity.getAddedAt().getTime());
    }

    /**
     * A null entity yields a null key instead of an exception, and so does an entity whose id is
     * still null.
     */
    public Long getKey(MediaItem entity) {
        if (entity != null) {
            return entity.getId2();
        } else {
            return null;
        }
    }


    /** @inheritdoc */
    @Override
    public MediaItem r(Cursor cursor, int offset) {
        // With offset 2, id comes from cursor column 2 and addedAt from column 19. Nullable
        // columns are checked with isNull before being read, so missing numbers stay null rather
        // than 0.
        MediaItem entity = new MediaItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // title
                cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mimeType
                cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // data
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // width
                cursor.getShort(offset + 6) != 0, // favorite
                cursor.getShort(offset + 7) != 0, // hidden
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // album
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // rating
                cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // preview
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // caption
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // height
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // location
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // source
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // orientation
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // duration
                new Date(cursor.getLong(offset + 17)) // addedAt
        );
        return entity;
    }

    protected Long updateKeyAfterInsert(MediaItem entity, long rowId) {
        // Writes the returned row id into the entity so getKey reports it from then on.
        entity.setId2(rowId);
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
        // These overrides cast the Object to MediaItem, so passing another type throws
        // ClassCastException.
        bindValues(stmt, (MediaItem) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((MediaItem) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((MediaItem) entity, rowId);
    }

}
