/*
 * Appends one analytics event to the stored ping report and pulls the ping deadline earlier when
 * needed. Events that carry an internal event are rate-limited through the counts in the owner's
 * stateMap. The deadline is kept in SDK preferences. When the deadline becomes earlier than the
 * owner's nextPingTime, the owner's scheduler task is posted through its TaskQueue after the
 * remaining delay.
 */
package app.ads2;

import app.analytics.AnalyticsEvent;
import app.analytics.ConversionReport;
import app.analytics.PhoneEventBuilder;
import app.internal.AppBrainPrefs;
import app.internal.DelayedPostRunnable;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.TaskQueue;

public final class PingRunnable implements Runnable {
    public final long delay;
    public final AnalyticsEvent app;
    public final PingStore owner;

    public PingRunnable(PingStore owner, AnalyticsEvent event, long delay) {
        this.app = event;
        this.delay = delay;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.app.hasInternalEvent()) {
            Integer num = (Integer) this.owner.stateMap.get(this.app.getInternalEvent());
            // A missing key means no limit. A count of 0 or less drops the event; otherwise the
            // count is decremented, for example from 2 to 1.
            if (num != null) {
                if (num.intValue() <= 0) {
                    return;
                }
                this.owner.stateMap.put(this.app.getInternalEvent(), Integer.valueOf(num.intValue() - 1));
            }
        }
        PhoneEventBuilder builder;
        // Continues from the saved report when there is one, otherwise starts a new builder.
        com.appbrain.d.X_2 report = PingStore.readPing();
        if (report == null) {
            builder = ConversionReport.newBuilder();
        } else {
            builder = (PhoneEventBuilder) report.q();
        }
        builder.addConversionEvent(this.app);
        PingStore.writePing((ConversionReport) builder.a());
        PingStore pingStore = this.owner;
        long delay = this.delay;
        long currentTimeMillis = System.currentTimeMillis() + delay;
        Globals.shared.getClass();
        PrefStore store = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        // Only an earlier deadline is stored, so later events never push a pending ping back. When
        // nothing is saved, the Long.MAX_VALUE default lets any deadline win.
        if (currentTimeMillis < store.getLong("update_ping_deadline", 9223372036854775807L)) {
            PrefStore store2 = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
            PrefsEditor editor = new PrefsEditor(store2);
            editor.putLong("update_ping_deadline", currentTimeMillis);
            AppBrainPrefs.applyOrCommit(editor);
            long deadLong = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getLong("update_ping_deadline", Long.MAX_VALUE);
            // The wait is at least one second; for example, a deadline 300 ms away gives 1000.
            long abs = Math.max(1000L, deadLong - System.currentTimeMillis());
            // Schedules only when this deadline beats the one already planned, so at most one
            // earlier post is added per improvement.
            if (deadLong < pingStore.nextPingTime) {
                pingStore.nextPingTime = deadLong;
                TaskQueue taskQueue = pingStore.lock;
                PingTask2 task = pingStore.scheduler;
                taskQueue.getClass();
                MainThread.post(new DelayedPostRunnable(taskQueue, task, abs));
            }
        }
    }
}
