package K1;

/**
 * Stand-in for the User Messaging Platform's FormError (obfuscated name K1.e_2): a code and a
 * message (the app reads neither).
 */
public final class e_2 {
    private final int errorCode;
    private final String message;

    public e_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
