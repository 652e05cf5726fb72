/*
 * SQLiteException subtype that passes an error code and a message straight to its superclass.
 */
package db.support;

import com.almworks.sqlite4java.SQLiteException;

public class CodedDatabaseException extends SQLiteException {
    public CodedDatabaseException(int errorCode, String internalError) {
        super(errorCode, internalError);
    }
}
