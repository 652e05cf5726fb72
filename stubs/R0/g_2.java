package R0;

/**
 * Stand-in for Google Mobile Ads' AdRequest (obfuscated name R0.g_2) and its Builder (a_2,
 * k = build). It carries nothing: no targeting is used here.
 */
public final class g_2 {
    g_2() {
    }

    public static final class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
