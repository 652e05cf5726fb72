package n2;

/**
 * Stand-in for the ORM's Property (greenDAO's {@code Property}, here under its minified name
 * {@code n2.g_2}): one column of an entity table. Callers read the column name under four names
 * ({@code e}, {@code columnName}, {@code column}, {@code name}) and use each of them as the SQL
 * column, so all four hold it.
 */
public class g_2 {

    public final int a;
    public final Class<?> b;
    public final boolean d;
    public final String e;

    public final String columnName;
    public final String column;
    public final String name;

    public g_2(int ordinal, Class<?> type, String propertyName, boolean primaryKey, String columnName) {
        this.a = ordinal;
        this.b = type;
        this.d = primaryKey;
        this.e = columnName;
        this.columnName = columnName;
        this.column = columnName;
        this.name = columnName;
    }
}
