package n2;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ORM's AbstractDaoMaster (greenDAO's {@code AbstractDaoMaster}, minified
 * {@code n2.b_2}): holds the database and one config per registered DAO
 * class ({@link #a} registers one).
 */
public abstract class b_2 {

    protected final SQLiteDatabase a;
    protected final Map<Class<?>, p2.a_2> c = new HashMap<>();

    public b_2(SQLiteDatabase db, int schemaVersion) {
        this.a = db;
    }

    protected void a(Class<?> daoClass) {
        c.put(daoClass, new p2.a_2(a, daoClass));
    }
}
