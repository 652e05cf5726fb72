/*
 * Queues a DnsPrefetchTask for the "pdn" preference when it has changed, or when more than 480000
 * ms (8 minutes) have passed since the last queue.
 */
package app.ads2;

import android.os.SystemClock;
import app.internal.AppBrainPrefs;
import app.internal.BackgroundTask;

public final class ConfigRefresher implements Runnable {
    public final CachedValue state;

    public ConfigRefresher(CachedValue cachedValue) {
        this.state = cachedValue;
    }

    @Override
    public final void run() {
        String string = AppBrainPrefs.INSTANCE.intPrefs.getPrefs().getString("pdn", null);
        if (string != null && (!string.equals(this.state.value) || SystemClock.elapsedRealtime() > this.state.timestamp + 480000)) {
            this.state.value = string;
            // The timestamp is stored before queuing, so repeat runs within the window do nothing.
            this.state.timestamp = SystemClock.elapsedRealtime();
            BackgroundTask.executor.execute(new DnsPrefetchTask(string));
        }
    }
}
