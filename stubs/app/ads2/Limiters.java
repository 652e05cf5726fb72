package app.ads2;

/**
 * Stand-in for the ad SDK's missing holder of its show throttle (the lock around a show).
 */
public final class Limiters {
    public static final OfferThrottle limiter = new OfferThrottle();

    private Limiters() {
    }
}
