/*
 * Abstract RecordStore subclass whose two static factories both return null and whose constructor
 * passes null upward.
 */
package app.store;

public abstract class AbstractEntryDao extends RecordStore {
    public static AbstractEntryDao empty() {
        return null;
    }

    public static AbstractEntryDao nothing() {
        empty();

        return null;
    }

    protected AbstractEntryDao() {
        super(null);
    }
}
