package R0;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (obfuscated name R0.l_2): a clicked,
 * b dismissed, c failed to show, e impression. The InterstitialAd stand-in (e1.a_2) calls them.
 */
public abstract class l_2 {
    public void a() {
    }

    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
