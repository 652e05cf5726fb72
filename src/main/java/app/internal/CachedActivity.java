package app.internal;

/** Cached name of the market activity, with the time it was resolved. */
public final class CachedActivity {
    /**
     * Stays null when no com.android.vending activity matched, and that result is cached too.
     */
    public String activityName;
    /**
     * Milliseconds on the SystemClock.elapsedRealtime() clock, not wall time.
     */
    public long cachedAt;
}
