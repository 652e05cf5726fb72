package X0;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus (obfuscated name X0.b_2): start-up has
 * finished; no adapter status is kept.
 */
public final class b_2 {
}
