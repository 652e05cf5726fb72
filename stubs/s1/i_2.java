package s1;

/**
 * Stand-in for Google Play services' "services not available" exception (obfuscated name i_2),
 * carrying the availability error code.
 */
public final class i_2 extends Exception {
    public final int errorCode;

    public i_2(int errorCode) {
        this.errorCode = errorCode;
    }
}
