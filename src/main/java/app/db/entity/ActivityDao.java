/*
 * Maps Activity2 objects to and from one table. r builds an entity from nine consecutive cursor
 * columns starting at an offset, and bindValues writes the same nine fields to statement
 * parameters 1 to 9 in the same order. s reads the key from a cursor, j returns an entity's key
 * and v stores the row id produced by an insert. Properties2 ordinals follow the same order, so r,
 * bindValues and Properties2 must change together.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

public class ActivityDao extends n2.a_2 {

    public static final String TABLENAME = StringDecoder.decode(-155575321701028L);

    public static Class propertiesClass = Properties2.class;

    /**
     * Column properties of {@link Activity2}.
     */
    public static class Properties2 {
        /**
         * Each property pairs an ordinal with a Java type, a flag that is true only for id, and
         * two decoded strings. The ordinals follow the order r reads and bindValues binds; for
         * example, startDate at 3 is read at offset+3 and bound at parameter 4.
         */
        public final static n2.g_2 id = new n2.g_2(0, Long.class, StringDecoder.decode(-158513079331492L), true, StringDecoder.decode(-158551734037156L));
        public final static n2.g_2 categoryId = new n2.g_2(1, Long.class, StringDecoder.decode(-158594683710116L), false, StringDecoder.decode(-158659108219556L));
        public final static n2.g_2 title = new n2.g_2(2, String.class, StringDecoder.decode(-158732122663588L), false, StringDecoder.decode(-158779367303844L));
        public final static n2.g_2 startDate = new n2.g_2(3, Date.class, StringDecoder.decode(-158830906911396L), false, StringDecoder.decode(-158882446518948L));
        public final static n2.g_2 done = new n2.g_2(4, boolean.class, StringDecoder.decode(-158938281093796L), false, StringDecoder.decode(-158972640832164L));
        public final static n2.g_2 note = new n2.g_2(5, String.class, StringDecoder.decode(-159007000570532L), false, StringDecoder.decode(-159032770374308L));
        public final static n2.g_2 priority = new n2.g_2(6, Integer.class, StringDecoder.decode(-159058540178084L), false, StringDecoder.decode(-159114374752932L));
        public final static n2.g_2 rating = new n2.g_2(7, Integer.class, StringDecoder.decode(-159178799262372L), false, StringDecoder.decode(-159217453968036L));
        public final static n2.g_2 endDate = new n2.g_2(8, Date.class, StringDecoder.decode(-159256108673700L), false, StringDecoder.decode(-159320533183140L));
    }

    public ActivityDao(p2.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists only chooses which of two decoded fragments goes between the fixed start and
        // end of the statement.
        String constraint = ifNotExists? StringDecoder.decode(-154145097591460L): StringDecoder.decode(-154209522100900L);
        db.execSQL(StringDecoder.decode(-154213817068196L) + constraint + StringDecoder.decode(-154273946610340L));
    }

    @Override
    public Activity2 r(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null, but title is read
        // directly and both dates are wrapped in new Date with no check, so an entity always gets
        // Date objects. done is true for any nonzero value; for example, a stored 2 reads as true.
        Activity2 entity = new Activity2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.getString(offset + 2), // title
            new Date(cursor.getLong(offset + 3)), // startDate
            cursor.getShort(offset + 4) != 0, // done
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // priority
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // rating
            new Date(cursor.getLong(offset + 8)) // endDate
        );
        return entity;
    }

    @Override
    public Long s(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Writes the row id assigned on insert into the entity's id and returns it as the key; v is
     * the untyped entry point.
     */
    protected Long updateKeyAfterInsert(Activity2 entity, long rowId) {
        entity.setCid(rowId);
        return rowId;
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Activity2) entity);
    }

    @Override
    public Object j(Object entity) {
        return getKey((Activity2) entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert((Activity2) entity, rowId);
    }

    protected void bindValues(SQLiteStatement stmt, Activity2 entity) {
        // Clearing first is needed because null fields are skipped rather than bound. Without it,
        // a reused statement would keep the previous entity's values in those parameters.
        stmt.clearBindings();
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(1, cid);
        }
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
        // title, startDate and endDate are bound without null checks, so an entity must have all
        // three set before it is saved. Dates are stored as their getTime milliseconds.
        stmt.bindString(3, entity.getTitleText());
        stmt.bindLong(4, entity.getStart().getTime());
        stmt.bindLong(5, entity.isDone() ? 1L : 0L);
        String note = entity.getNoteText();
        if (note != null) {
            stmt.bindString(6, note);
        }
        Integer priority = entity.getPriorityValue();
        if (priority != null) {
            stmt.bindLong(7, priority);
        }
        Integer rating = entity.getRatingValue();
        if (rating != null) {
            stmt.bindLong(8, rating);
        }
        stmt.bindLong(9, entity.getEndValue().getTime());
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getKey(Activity2 entity) {
        if(entity != null) {
            return entity.getCid();
        } else {
            return null;
        }
    }
    
}
