package n2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ORM's AbstractDao (greenDAO's {@code AbstractDao}, minified {@code n2.a_2}):
 * writes and reads the entities of one table through statements it builds from the config's table
 * and column names (quoted, as the ORM does). A subclass supplies the table-specific hooks under
 * their minified names: {@link #r} reads an entity and {@link #s} its key from a cursor row,
 * {@link #d} binds an entity's columns, {@link #j} gives its key and {@link #v} stores the row id
 * an insert assigned. Entities loaded, inserted or updated are kept in the config's identity
 * scope (when it has one), so one key maps to one object until the scope is cleared.
 */
public abstract class a_2 {

    protected final p2.a_2 config;
    protected final SQLiteDatabase db;
    protected final o2.IdentityScope identityScope;

    public a_2(p2.a_2 config, c_2 daoSession) {
        this.config = config;
        this.db = config.db;
        this.identityScope = config.b();
    }

    public abstract Object r(Cursor cursor, int offset);

    public abstract Object s(Cursor cursor, int offset);

    protected abstract void d(SQLiteStatement stmt, Object entity);

    public abstract Object j(Object entity);

    protected abstract Object v(Object entity, long rowId);

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private String columnList(String prefix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(prefix).append(quote(config.properties[i].e));
        }
        return sb.toString();
    }

    private String selectAll() {
        return "SELECT " + columnList("T.") + " FROM " + quote(config.tablename) + " T ";
    }

    /** Inserts the entity and hands the row id back to it; returns the row id. */
    public long insert(Object entity) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            values.append(i > 0 ? ",?" : "?");
        }
        SQLiteStatement stmt = db.compileStatement("INSERT INTO " + quote(config.tablename) + " ("
                + columnList("") + ") VALUES (" + values + ")");
        try {
            d(stmt, entity);
            long rowId = stmt.executeInsert();
            v(entity, rowId);
            attach(entity);
            return rowId;
        } finally {
            stmt.close();
        }
    }

    /** Writes all columns of the entity to the row with its key. */
    public void update(Object entity) {
        Object key = keyOf(entity);
        StringBuilder sets = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            if (i > 0) {
                sets.append(',');
            }
            sets.append(quote(config.properties[i].e)).append("=?");
        }
        SQLiteStatement stmt = db.compileStatement("UPDATE " + quote(config.tablename) + " SET " + sets
                + " WHERE " + quote(config.pkProperty.e) + "=?");
        try {
            d(stmt, entity);
            bindKey(stmt, config.properties.length + 1, key);
            stmt.executeUpdateDelete();
            attach(entity);
        } finally {
            stmt.close();
        }
    }

    /** Updates the entity when it has a key, inserts it otherwise. */
    public void save(Object entity) {
        if (j(entity) != null) {
            update(entity);
        } else {
            insert(entity);
        }
    }

    /** Deletes the entity's row (the ORM's delete). */
    public void write(Object entity) {
        Object key = keyOf(entity);
        SQLiteStatement stmt = db.compileStatement("DELETE FROM " + quote(config.tablename) + " WHERE "
                + quote(config.pkProperty.e) + "=?");
        try {
            bindKey(stmt, 1, key);
            stmt.executeUpdateDelete();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    /**
     * A raw query: the table's select of all columns followed by the given text (a WHERE clause
     * and whatever follows it), with the arguments bound as their string forms.
     */
    public Query query(String where, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i] == null ? null : args[i].toString();
        }
        return new Query(selectAll() + where, params);
    }

    private Object keyOf(Object entity) {
        Object key = j(entity);
        if (key == null) {
            throw new IllegalArgumentException("Entity has no key");
        }
        return key;
    }

    private static void bindKey(SQLiteStatement stmt, int index, Object key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, key.toString());
        }
    }

    private void attach(Object entity) {
        if (identityScope != null) {
            identityScope.put(j(entity), entity);
        }
    }

    private Object load(Cursor cursor) {
        if (identityScope == null) {
            return r(cursor, 0);
        }
        Object key = s(cursor, 0);
        Object entity = key == null ? null : identityScope.get(key);
        if (entity == null) {
            entity = r(cursor, 0);
            if (key != null) {
                identityScope.put(key, entity);
            }
        }
        return entity;
    }

    /** The ORM's raw query: {@link #list} runs it and loads every row. */
    public class Query {

        private final String sql;
        private final String[] params;

        Query(String sql, String[] params) {
            this.sql = sql;
            this.params = params;
        }

        public List list() {
            Cursor cursor = db.rawQuery(sql, params);
            try {
                List result = new ArrayList();
                while (cursor.moveToNext()) {
                    result.add(load(cursor));
                }
                return result;
            } finally {
                cursor.close();
            }
        }
    }
}
