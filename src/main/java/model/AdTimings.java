package model;

/**
 * Fixed intervals of the app's timed checks.
 */
public final class AdTimings {

    /** Least time between two ads in a screen's ad container, in milliseconds. */
    public static final long REFRESH_INTERVAL = 60000L;

    /** Days after the first launch before the contact and promo refresh runs. */
    public static final int refreshIntervalDays = 3;

    /** Days between two refreshes of the cached promo tiles. */
    public static final int cacheIntervalDays = 1;

    /** Days between two showings of a promo in the menu. */
    public static final int promoIntervalDays = 7;

    /** Minutes an unlock of the private conversations stays valid. */
    public static final int lockTimeoutMinutes = 5;

    private AdTimings() {
    }
}
