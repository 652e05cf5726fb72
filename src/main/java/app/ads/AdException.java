/*
 * Checked exception that carries a message and an integer error code, read back through
 * getErrorCode.
 */
package app.ads;

public final class AdException extends Exception {
    private final int errorCode;

    public AdException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
