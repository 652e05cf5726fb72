package R0;

/**
 * Stand-in for Google Mobile Ads' AdError (obfuscated name R0.b_2): an error code and message
 * (the app reads neither).
 */
public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
