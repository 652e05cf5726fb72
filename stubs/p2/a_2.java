package p2;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ORM's DaoConfig (greenDAO's {@code internal.DaoConfig}, minified
 * {@code p2.a_2}): what a DAO needs to know about its table, read once from the DAO class. The
 * table name is its static {@code TABLENAME} (or {@code tableName}) field; the columns are the
 * {@link n2.g_2} constants of the class named by its static {@code propertiesClass} (or
 * {@code entityClass}) field, in ordinal order. {@link #d} sets up the identity scope and
 * {@link #b} hands it out.
 */
public class a_2 implements internal.DaoConfig, Cloneable {

    public final SQLiteDatabase db;
    public final String tablename;
    public final n2.g_2[] properties;
    public final n2.g_2 pkProperty;
    private o2.IdentityScope identityScope;

    public a_2(SQLiteDatabase db, Class<?> daoClass) {
        this.db = db;
        try {
            this.tablename = (String) staticField(daoClass, "TABLENAME", "tableName");
            Class<?> propertiesClass = (Class<?>) staticField(daoClass, "propertiesClass", "entityClass");
            List<n2.g_2> list = new ArrayList<>();
            for (Field field : propertiesClass.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof n2.g_2) {
                    list.add((n2.g_2) field.get(null));
                }
            }
            list.sort((x, y) -> Integer.compare(x.a, y.a));
            this.properties = list.toArray(new n2.g_2[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not read the DAO class " + daoClass.getName(), e);
        }
        n2.g_2 pk = null;
        for (n2.g_2 property : properties) {
            if (property.d) {
                pk = property;
            }
        }
        this.pkProperty = pk;
    }

    private a_2(a_2 source) {
        this.db = source.db;
        this.tablename = source.tablename;
        this.properties = source.properties;
        this.pkProperty = source.pkProperty;
    }

    private static Object staticField(Class<?> type, String name, String otherName) throws ReflectiveOperationException {
        try {
            return type.getField(name).get(null);
        } catch (NoSuchFieldException e) {
            return type.getField(otherName).get(null);
        }
    }

    /** A copy without an identity scope: each session sets up its own. */
    @Override
    public a_2 clone() {
        return new a_2(this);
    }

    /** Sets up the identity scope of the given type: one per key for Session, none for None. */
    public void d(o2.d_2 type) {
        identityScope = type == o2.d_2.Session ? new o2.IdentityScope() : null;
    }

    /** The identity scope, null when none was set up. */
    public o2.IdentityScope b() {
        return identityScope;
    }
}
