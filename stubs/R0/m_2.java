package R0;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (obfuscated name R0.m_2): the error a failed load
 * answers with.
 */
public class m_2 extends b_2 {
    /** The SDK's "no fill" code. */
    public static final int NO_FILL = 3;

    public m_2(int code, String message) {
        super(code, message);
    }
}
