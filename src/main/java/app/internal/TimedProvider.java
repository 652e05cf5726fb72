/*
 * Caches a value from a VersionCodeProvider; get() only returns the cached value, while refresh()
 * reloads it once it is older than maxAgeMillis.
 */
package app.internal;

import android.os.SystemClock;

/**
 * A provider whose value is reloaded by refresh()
 * whenever it is too old.
 */
public final class TimedProvider implements Provider {
    public final VersionCodeProvider loader;
    public final long maxAgeMillis;
    /**
     * Long.MIN_VALUE means the first refresh() always loads when maxAge is not negative; for
     * example, with a maxAge of 60000 at time 100000, the next reload happens only if lastUpdate
     * is below 40000.
     */
    public long lastUpdate = Long.MIN_VALUE;
    public Object value;

    public TimedProvider(long maxAge, VersionCodeProvider loader) {
        this.maxAgeMillis = maxAge;
        this.loader = loader;
    }

    public final synchronized void refresh() {
        long now = SystemClock.elapsedRealtime();
        if (lastUpdate < now - maxAgeMillis) {
            lastUpdate = now;
            value = loader.get();
        }
    }

    @Override
    public final synchronized Object get() {
        return value;
    }
}
