/*
 * Maps rows of one SQLite table to Task objects and back. PostColumns lists twenty columns in the
 * order used throughout: r reads them from a cursor starting at an offset, bindValues writes them
 * to a statement at that position plus one, and s reads just the key. d, v and j cast their Object
 * argument to Task and delegate to bindValues, assignId and getKeyOf. createTable runs one SQL
 * statement assembled from decoded string pieces.
 */
package app.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import strings.StringDecoder;

public class PostDao extends n2.a_2 {
	
	/**
	 * Entries are ordered by their first argument, 0 to 19, which matches the cursor offset in r
	 * and is one less than the bind index in bindValues; only colId passes true as the fourth
	 * argument.
	 */
	public static class PostColumns {
		public static final n2.g_2 colId = new n2.g_2(0, Long.class, StringDecoder.decode(-169327806982820L), true, StringDecoder.decode(-169370756655780L));
		public static final n2.g_2 colLong1 = new n2.g_2(1, long.class, StringDecoder.decode(-169418001296036L), false, StringDecoder.decode(-169482425805476L));
		public static final n2.g_2 colLong2 = new n2.g_2(2, Long.class, StringDecoder.decode(-169551145282212L), false, StringDecoder.decode(-169589799987876L));
		public static final n2.g_2 colText1 = new n2.g_2(3, String.class, StringDecoder.decode(-169632749660836L), false, StringDecoder.decode(-169856087960228L));
		public static final n2.g_2 colText2 = new n2.g_2(4, String.class, StringDecoder.decode(-170100901096100L), false, StringDecoder.decode(-170152440703652L));
		public static final n2.g_2 colText3 = new n2.g_2(5, String.class, StringDecoder.decode(-170208275278500L), false, StringDecoder.decode(-170229750114980L));
		public static final n2.g_2 colText4 = new n2.g_2(6, String.class, StringDecoder.decode(-170251224951460L), false, StringDecoder.decode(-170272699787940L));
		public static final n2.g_2 colText5 = new n2.g_2(7, String.class, StringDecoder.decode(-170294174624420L), false, StringDecoder.decode(-170324239395492L));
		public static final n2.g_2 colText6 = new n2.g_2(8, String.class, StringDecoder.decode(-170354304166564L), false, StringDecoder.decode(-170405843774116L));
		public static final n2.g_2 colFlag1 = new n2.g_2(9, boolean.class, StringDecoder.decode(-170461678348964L), false, StringDecoder.decode(-170491743120036L));
		public static final n2.g_2 colFlag2 = new n2.g_2(10, boolean.class, StringDecoder.decode(-170521807891108L), false, StringDecoder.decode(-170556167629476L));
		public static final n2.g_2 colFlag3 = new n2.g_2(11, boolean.class, StringDecoder.decode(-170590527367844L), false, StringDecoder.decode(-170612002204324L));
		public static final n2.g_2 colFlag4 = new n2.g_2(12, boolean.class, StringDecoder.decode(-170633477040804L), false, StringDecoder.decode(-170654951877284L));
		public static final n2.g_2 colText7 = new n2.g_2(13, String.class, StringDecoder.decode(-170676426713764L), false, StringDecoder.decode(-170740851223204L));
		public static final n2.g_2 colText8 = new n2.g_2(14, String.class, StringDecoder.decode(-170809570699940L), false, StringDecoder.decode(-170856815340196L));
		public static final n2.g_2 colDate1 = new n2.g_2(15, Date.class, StringDecoder.decode(-170908354947748L), false, StringDecoder.decode(-170929829784228L));
		public static final n2.g_2 colDate2 = new n2.g_2(16, Date.class, StringDecoder.decode(-170951304620708L), false, StringDecoder.decode(-171007139195556L));
		public static final n2.g_2 colDate3 = new n2.g_2(17, Date.class, StringDecoder.decode(-171067268737700L), false, StringDecoder.decode(-171105923443364L));
		public static final n2.g_2 colText9 = new n2.g_2(18, String.class, StringDecoder.decode(-171148873116324L), false, StringDecoder.decode(-171217592593060L));
		public static final n2.g_2 colDate4 = new n2.g_2(19, Date.class, StringDecoder.decode(-171294902004388L), false, StringDecoder.decode(-171359326513828L));
	}
	public static Class entityClass;
	public static final String tableName = StringDecoder.decode(-179820412086948L);
	
	static {
		entityClass = PostColumns.class;
	}
	
	public PostDao(p2.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}
	
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// ifNotExists picks one of two decoded fragments, which is placed between a fixed decoded
		// prefix and suffix before execSQL runs the result.
		String constraint = StringDecoder.decode(ifNotExists ? -177024388377252L : -177088812886692L);
		db.execSQL(StringDecoder.decode(-177093107853988L) + constraint + StringDecoder.decode(-177153237396132L));
	}
	
	// Builds an entity from the cursor row, starting at the given column offset.
	@Override
	public Task r(Cursor cursor, int offset) {
		// Columns checked with isNull map SQL NULL to Java null; columns 3 and 5 to 8 are read
		// straight with getString, and 15 and 19 are always wrapped in a new Date. Flags are true
		// for any nonzero short, matching the 1/0 written by bindValues, and dates are epoch
		// milliseconds. With offset 5, for example, the first flag comes from cursor column 14 and
		// the last date from column 24.
		Task entity = new Task(
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
			cursor.getLong(offset + 1),
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
			cursor.getString(offset + 3),
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
			cursor.getString(offset + 5), // code
			cursor.getString(offset + 6), // color
			cursor.getString(offset + 7),
			cursor.getString(offset + 8),
			cursor.getShort(offset + 9) != 0,
			cursor.getShort(offset + 10) != 0,
			cursor.getShort(offset + 11) != 0,
			cursor.getShort(offset + 12) != 0,
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
			new Date(cursor.getLong(offset + 15)),
			cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)),
			cursor.isNull(offset + 17) ? null : new Date(cursor.getLong(offset + 17)),
			cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
			new Date(cursor.getLong(offset + 19))
		);
		return entity;
	}
	
	// Binds the entity's values to the insert/update statement.
	@Override
	protected void d(SQLiteStatement stmt, Object entity) {
		// Throws ClassCastException if the entity isn't a Task.
		bindValues(stmt, (Task) entity);
	}
	
	// Stores the row id generated by an insert in the entity.
	@Override
	protected Object v(Object entity, long rowId) {
		return assignId((Task) entity, rowId);
	}
	
	/**
	 * Bind indices are 1-based, so the column at position k in PostColumns goes to index k + 1.
	 */
	protected void bindValues(SQLiteStatement stmt, Task entity) {
		// Clearing first matters when the statement is reused: each nullable field skipped below
		// is then bound as NULL instead of keeping the previous entity's value.
		stmt.clearBindings();
		Long id = entity.getIdValue();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getVersion());
		Long parentId = entity.getParentIdValue();
		if (parentId != null) {
			stmt.bindLong(3, parentId);
		}
		// Name, code, color, label and tag are bound without a null check, and Android's
		// bindString rejects null with IllegalArgumentException, so these getters must return
		// non-null.
		stmt.bindString(4, entity.getName2());
		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(5, description);
		}
		stmt.bindString(6, entity.getCode());
		stmt.bindString(7, entity.getColor());
		stmt.bindString(8, entity.getLabel3());
		stmt.bindString(9, entity.getTag());
		// Booleans are stored as 1 or 0, which r turns back with != 0.
		stmt.bindLong(10, entity.isFlagA() ? 1L : 0L);
		stmt.bindLong(11, entity.isFlagB() ? 1L : 0L);
		stmt.bindLong(12, entity.isFlagC() ? 1L : 0L);
		stmt.bindLong(13, entity.isFlagD() ? 1L : 0L);
		String text7 = entity.getExtra();
		if (text7 != null) {
			stmt.bindString(14, text7);
		}
		String text8 = entity.getExtraText();
		if (text8 != null) {
			stmt.bindString(15, text8);
		}
		// getEndTime must be non-null or getTime throws NullPointerException; the stored value is
		// milliseconds since the epoch, so a date 1000 ms after it binds 1000.
		stmt.bindLong(16, entity.getEndTime().getTime());
		Date dueTime = entity.getDueTime();
		if (dueTime != null) {
			stmt.bindLong(17, dueTime.getTime());
		}
		Date archivedAt = entity.getArchivedAt();
		if (archivedAt != null) {
			stmt.bindLong(18, archivedAt.getTime());
		}
		String text9 = entity.getLink();
		if (text9 != null) {
			stmt.bindString(19, text9);
		}
		// Like column 15, the updated date is required here, while the due and archived dates
		// between them may be absent.
		stmt.bindLong(20, entity.getUpdatedValue().getTime());
	}
	
	// Returns the entity's primary key.
	@Override
	public Object j(Object entity) {
		return getKeyOf((Task) entity);
	}
	
	/**
	 * A null entity yields null rather than throwing.
	 */
	public Long getKeyOf(Task entity) {
		return entity != null ? entity.getIdValue() : null;
	}
	
	// Reads the primary key from the cursor row.
	@Override
	public Long s(Cursor cursor, int offset) {
		// Only offset + 0 is read, so the key comes from the first column of this table's block in
		// the row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}
	
	/**
	 * Writes the row id through setId2 and returns it boxed, which is what v hands back to its
	 * caller.
	 */
	protected Long assignId(Task entity, long rowId) {
		entity.setId2(rowId);
		return rowId;
	}
}
