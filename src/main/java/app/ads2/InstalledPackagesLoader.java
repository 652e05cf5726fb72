/*
 * Refreshes the shared cache in PackageUtil under that class's lock. It then always calls the
 * listener with a vector built from the request and the cached list, even after a failed reload.
 */
package app.ads2;

import android.os.SystemClock;

import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsEventBuilder;
import com.appbrain.proto.MessageBuilder;
import app.internal.AppContext;
import app.internal.MainThread;
import app.internal.PackageUtil;
import internal.QueuedRunnable;
import app.internal.TaskQueue;
import app.internal.TimestampedWriter;

/**
 * Retrieves the list of installed packages, reloading it when it is older than
 * a minute, and passes a vector built from it to the listener. If loading
 * fails while tracking is set, the error is recorded in a ping.
 */
public final class InstalledPackagesLoader implements Runnable {
    public final PackageQuery request;
    public final TimestampedWriter listener;

    public InstalledPackagesLoader(TimestampedWriter listener, PackageQuery request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void run() {
        List installed = PackageUtil.installedPackages;
        long now = SystemClock.elapsedRealtime();
        // Locking on PackageUtil.class stops concurrent runs from reloading at once; a run that
        // waited sees the fresh lastUpdate and skips the reload.
        synchronized (PackageUtil.class) {
            // Example: lastUpdate 5000 and now 70000 give 5000 < 10000, so the list reloads.
            if (PackageUtil.installedPackages == null || PackageUtil.lastUpdate < now - 60000L) {
                try {
                    PackageUtil.installedPackages = AppContext.get().getPackageManager().getInstalledPackages(0);
                    if (PackageUtil.tracker != null) {
                        List loaded = PackageUtil.installedPackages;
                        if (loaded != null) {
                            loaded.size();
                        }
                    }
                    // Set only on success, so a failed load is retried on the next run.
                    PackageUtil.lastUpdate = now;
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (PackageUtil.tracker != null) {
                        PingStore store = PingStore.getInstance();
                        AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                        // Failure event of type 4, recorded with an 86400000 ms (one day) value
                        // through RecordEventTask, posted to the main thread on the store's queue.
                        builder.setType(4);
                        builder.setTimestamp(System.currentTimeMillis());
                        MessageBuilder withMessage = builder.setMessage(e.getMessage());
                        AnalyticsEvent event = (AnalyticsEvent) withMessage.build();
                        TaskQueue queue = store.queue;
                        RecordEventTask task = new RecordEventTask(store, event, 86400000L);
                        MainThread.post(new QueuedRunnable(queue, task));
                    }
                }
            }
        }
        List loaded = PackageUtil.installedPackages;
        // A list that was never loaded becomes an empty list, so the listener is still called.
        List packages = loaded == null ? Collections.EMPTY_LIST : loaded;
        listener.accept(VectorPrefStore.buildVector(request, packages));
    }
}
