package dao;

/**
 * Readable name of the ORM's Property, as ImageDao, NoteDao and FileDao write it: the property is
 * {@link n2.g_2}; this subclass only keeps their {@code new Column(...)} calls.
 */
public class Column extends n2.g_2 {

    public Column(int ordinal, Class<?> type, String propertyName, boolean primaryKey, String columnName) {
        super(ordinal, type, propertyName, primaryKey, columnName);
    }
}
