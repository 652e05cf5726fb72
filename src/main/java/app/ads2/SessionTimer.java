/*
 * Accumulates usage time. Session time grows since the last tick, and a lifetime active total is
 * seeded from the "sest_totta" preference. tick adds the elapsed time to both, logs "active_5m"
 * and "active_1h" when the total first crosses 5 minutes or 1 hour, and hands persistence to a
 * background SessionTotalsReporter. writeStats ticks while any key is active, zeroes the totals
 * after a pause longer than 30 minutes, and copies the values into the device info.
 */
package app.ads2;

import android.os.SystemClock;

import ads.AdsSetup;
import app.analytics.DeviceInfoBuilder;
import app.internal.AppBrainPrefs;
import app.internal.BackgroundTask;
import app.internal.TaskQueue;

import java.util.HashSet;

public final class SessionTimer {
    /**
     * -1 means not yet loaded; the first tick reads the stored value from preferences.
     */
    public volatile long activeMillis = -1;
    public long lastTick = -1;
    public volatile boolean running;
    public long pausedAt = -1;
    public long totalMillis;
    public long sessionMillis;
    public final HashSet activeKeys = new HashSet();
    public final TaskQueue executor = new TaskQueue();

    public final void tick(long now) {
        long elapsed = now - this.lastTick;
        this.sessionMillis += elapsed;
        if (this.activeMillis < 0) {
            Globals.shared.getClass();
            this.activeMillis = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getLong("sest_totta", 0L);
        }
        long before = this.activeMillis;
        this.activeMillis = before + elapsed;
        long after = this.activeMillis;
        // The test compares the values before and after, so each milestone logs only when crossed;
        // for example, 290000 plus 20000 crosses 300000.
        if (before < 300000 && after >= 300000) {
            AdsSetup.getEventLogger().logEvent("active_5m", 1);
        }
        if (before < 3600000 && after >= 3600000) {
            AdsSetup.getEventLogger().logEvent("active_1h", 1);
        }
        SessionTotalsReporter reporter = new SessionTotalsReporter(this);
        BackgroundTask.executor.execute(reporter);
        this.lastTick = now;
    }

    public final synchronized void writeStats(DeviceInfoBuilder deviceInfoBuilder) {
        if (this.running) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (!this.activeKeys.isEmpty()) {
                tick(elapsedRealtime);
            } else if (this.pausedAt != -1 && this.pausedAt < elapsedRealtime - 1800000) {
                this.totalMillis = 0L;
                this.sessionMillis = 0L;
            }
            deviceInfoBuilder.setLongField42(this.totalMillis);
            deviceInfoBuilder.setLongField43(this.sessionMillis);
            deviceInfoBuilder.setLongField44(this.activeMillis);
        }
    }
}
