package X0;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (obfuscated name X0.c_2).
 */
public interface c_2 {
    void a(b_2 initializationStatus);
}
