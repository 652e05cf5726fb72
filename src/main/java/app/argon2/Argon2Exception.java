/*
 * Abstract unchecked base for argon2 errors, taking a message and an optional cause.
 */
package app.argon2;

public abstract class Argon2Exception extends RuntimeException {
    public Argon2Exception(String message) {
        super(message);
    }

    public Argon2Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
