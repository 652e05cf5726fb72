package e1;

import R0.m_2;

/**
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated name e1.b_2): a failed,
 * b loaded.
 */
public abstract class b_2 {
    public void a(m_2 error) {
    }

    public void b(a_2 interstitialAd) {
    }
}
