/*
 * Sends the stored ping once and schedules the next try. It first resets the stored deadline and
 * the PingStore's next time to Long.MAX_VALUE. It then reads and deletes the ping file and sends
 * the ping through a lazily created shared RequestBuilder. On failure it writes the ping back, may
 * move the deadline earlier and post a delayed rerun, and lengthens the interval. On success it
 * resets the interval, applies the returned prefs and counts the ping.
 */
package app.ads2;

import app.analytics.ConversionReport;
import app.analytics.PrefsContainer;
import app.codec.RequestSender;
import app.internal.AppContext;
import app.internal.DelayedPostRunnable;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.AppBrainPrefs;
import app.internal.TaskQueue;

/**
 * Task to send a ping.
 */
public final class PingTask2 implements Runnable {
  public final PingStore state;

  public PingTask2(PingStore state) {
    this.state = state;
  }

  @Override
  public final void run() {
    PingStore parent = state;
    PrefStore store = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
    PrefsEditor resetEditor = new PrefsEditor(store);
    // Long.MAX_VALUE marks no planned ping, so the failure path below accepts any real deadline.
    resetEditor.putLong("update_ping_deadline", Long.MAX_VALUE);
    AppBrainPrefs.applyOrCommit(resetEditor);
    parent.nextPingTime = Long.MAX_VALUE;
    // The ping is read before the file is deleted, so it lives only in memory until the failure
    // path writes it back.
    ConversionReport ping = PingStore.readPing();
    try {
      AppContext.getContext().deleteFile("com.appbrain.ping");
    } catch (Exception e) {
      // ignored
    }

    if (ping == null) {
      return;
    }
    PrefsContainer resp;
    try {
      RequestSender sender;
      // Lazy creation under the class lock, so concurrent runs share one instance.
      synchronized (RequestBuilder.class) {
        if (RequestBuilder.instance == null) {
          RequestBuilder.instance = new RequestBuilder();
        }
        sender = RequestBuilder.instance;
      }
      byte[] bytes = sender.send(ping, "up");
      // Null response bytes, a send error and a parse error all count as failure.
      resp = bytes != null ? PrefsContainer.parseFrom(bytes) : null;
    } catch (Exception e) {
      resp = null;
    }
    if (resp == null) {
      // Write it to the file again to try again later.
      PingStore.writePing(ping);

      final long deadline =
          System.currentTimeMillis() + parent.pingIntervalMs;
      final AppBrainPrefs prefs = AppBrainPrefs.INSTANCE;
      // With the interval at 60000 ms, the deadline is now + 60000. It is stored only when earlier
      // than the deadline already stored.
      if (deadline < prefs.sdkPrefs.getPrefs().getLong("update_ping_deadline", Long.MAX_VALUE)) {
        // The deadline is before we currently plan to do the next ping,
        // so set it.
        PrefsEditor editor = new PrefsEditor(prefs.sdkPrefs.getPrefs());
        editor.putLong("update_ping_deadline", deadline);
        AppBrainPrefs.applyOrCommit(editor);
        long newDeadline = prefs.sdkPrefs.getPrefs().getLong("update_ping_deadline", Long.MAX_VALUE);
        if (newDeadline < parent.nextPingTime) {
          // The stored deadline is earlier than the scheduled ping, so reschedule.
          parent.nextPingTime = newDeadline;
          // A deadline already in the past still waits at least 1000 ms before the rerun.
          long delay = Math.max(
              1000L, newDeadline - System.currentTimeMillis());
          TaskQueue queue = parent.lock;
          PingTask2 task = parent.scheduler;
          MainThread.post(new DelayedPostRunnable(queue, task, delay));
        }
      }
      // Next time wait an exponentially increasing time.
      parent.pingIntervalMs =
          Math.min((long) (parent.pingIntervalMs * 1.1), 86400000L);
    } else {
      // Start the exponential backoff anew.
      parent.pingIntervalMs = 60000L;
      // The ping worked.
      try {
        // Throwable is caught so a failing update still lets the ping counter run.
        Globals.shared.applyUpdate(resp.getPref());
      } catch (Throwable t) {
        t.printStackTrace();
      }
      if (ping.isPresent()) {
        RemoteSettings.incrementCounter("pingcount");
      }
    }
  }
}
