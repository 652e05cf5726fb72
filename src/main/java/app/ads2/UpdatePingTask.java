/*
 * Rewrites the stored ping with one more impression. It then keeps the update_ping_deadline
 * preference and the store's send timer no later than ten seconds ahead.
 */
package app.ads2;

import analytics.AdImpression;
import analytics.AdImpressionBuilder;
import app.analytics.ConversionReport;
import analytics.ConversionReportBuilder;
import com.appbrain.proto.ProtoRequest;
import app.internal.DelayedPostRunnable;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import internal.PrefsManager;
import app.internal.TaskQueue;

/**
 * Adds an impression entry to the stored ping and brings the update ping deadline forward.
 */
public final class UpdatePingTask implements Runnable {

  public final PingStore scheduler;
  public final String key;
  public final int count;

  public UpdatePingTask(PingStore pe, String key, int count) {
    this.key = key;
    this.count = count;
    scheduler = pe;
  }

  @Override
  public void run() {
    AdImpressionBuilder ai = AdImpression.newBuilder();
    ai.setText(key);
    ai.setCode(count);
    ProtoRequest pp = PingStore.readPing();
    // A missing ping starts a new report that holds only this impression.
    ConversionReportBuilder pb =
        pp == null ? ConversionReport.newBuilder() : (ConversionReportBuilder) pp.toBuilder();
    pb.addAdImpression(ai);
    PingStore.writePing((ConversionReport) pb.build());
    PingStore store = scheduler;
    // The update ping is sent at most ten seconds from now.
    long deadline = System.currentTimeMillis() + 10000L;
    PrefsManager prefs = PrefsManager.instance;
    // The deadline only moves earlier: with a stored deadline five seconds ahead nothing changes,
    // and when none is stored, the Long.MAX_VALUE default lets the write happen.
    if (deadline < prefs.preferences.get().getLong("update_ping_deadline", Long.MAX_VALUE)) {
      PrefStore prefStore = prefs.preferences.get();
      PrefsEditor editor = new PrefsEditor(prefStore);
      editor.putLong("update_ping_deadline", deadline);
      PrefsManager.commit(editor);
      long stored = prefs.preferences.get().getLong("update_ping_deadline", Long.MAX_VALUE);
      // Reschedules the sender only when the stored deadline is earlier than the store's next send
      // time; the delay is at least 1000 ms even if that deadline has already passed.
      if (stored < store.nextSendTime) {
        store.nextSendTime = stored;
        long delay = Math.max(1000L, stored - System.currentTimeMillis());
        TaskQueue queue = store.queue;
        PingSender sender = store.sender;
        MainThread.post(new DelayedPostRunnable(queue, sender, delay));
      }
    }
  }
}
