package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.entity.DaoSession;
import internal.DaoConfig;

/**
 * Readable face of the ORM's AbstractDao ({@link n2.a_2}) for the DAOs that override its hooks
 * under their readable names (ImageDao, NoteDao, FileDao). All the work is done by n2.a_2; this
 * class only hands each minified hook on to the readable one.
 */
public abstract class Dao extends n2.a_2 {

    public Dao(DaoConfig config, DaoSession daoSession) {
        super((p2.a_2) config, daoSession);
    }

    public abstract Object readKey(Cursor cursor, int offset);

    public abstract Object readEntity(Cursor cursor, int offset);

    protected abstract void bindStatement(SQLiteStatement stmt, Object entity);

    public abstract Object getKeyOf(Object entity);

    protected abstract Object updateKeyAfterInsert(Object entity, long rowId);

    @Override
    public Object r(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    @Override
    public Object s(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindStatement(stmt, entity);
    }

    @Override
    public Object j(Object entity) {
        return getKeyOf(entity);
    }

    @Override
    protected Object v(Object entity, long rowId) {
        return updateKeyAfterInsert(entity, rowId);
    }
}
