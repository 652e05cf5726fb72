package R0;

/**
 * Stand-in for Google Mobile Ads' AdListener (obfuscated name R0.d_2): e is "failed to load",
 * j is "clicked". The AdLoader stand-in (R0.f_2) calls e when a load fails.
 */
public abstract class d_2 {
    public void e(m_2 error) {
    }

    public void j() {
    }
}
