package db.support;

import com.almworks.sqlite4java.g_2;

/**
 * Passes the error code and internal message through unchanged.
 */
public class CodedDatabaseException extends g_2 {
    public CodedDatabaseException(int errorCode, String internalError) {
        super(errorCode, internalError);
    }
}
