/*
 * SQLiteException subtype whose no-argument form uses error code 9 and an empty message.
 */
package db.support;

import com.almworks.sqlite4java.SQLiteException;

public class DefaultDatabaseException extends SQLiteException {
    public DefaultDatabaseException() {
        this(9, "");
    }

    public DefaultDatabaseException(int errorCode, String internalError) {
        super(errorCode, internalError);
    }
}
