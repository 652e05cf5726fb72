/*
 * Sets the present flag on the stored conversion report, creating a new report when none is
 * stored, and writes it back. It then pulls the update ping deadline to ten seconds from now if
 * that is earlier than the stored one. When this also beats owner.nextPingTime, it reschedules the
 * owner's scheduler.
 */
package app.ads2;

import app.analytics.ConversionReport;
import app.analytics.PhoneEventBuilder;
import app.internal.DelayedPostRunnable;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.AppBrainPrefs;
import com.appbrain.d.X_2;

/**
 * Marks the stored conversion report as present and moves the update ping
 * deadline forward when needed.
 */
public final class UpdatePingTask2 implements Runnable {
  public final PingStore owner;

  public UpdatePingTask2(PingStore owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    PhoneEventBuilder referrerEvent;
    X_2 present = PingStore.readPing();
    if (present == null) {
      referrerEvent = ConversionReport.newBuilder();
    } else {
      referrerEvent = (PhoneEventBuilder) present.q();
    }

    referrerEvent.setPresent();

    PingStore.writePing((ConversionReport) referrerEvent.a());

    // Make sure that we schedule a future attempt.
    long deadline = System.currentTimeMillis() + 10000L;
    AppBrainPrefs prefs = AppBrainPrefs.INSTANCE;
    // A missing deadline reads as Long.MAX_VALUE, so a first run always stores one; a later
    // deadline is never pushed back.
    if (deadline < prefs.sdkPrefs.getPrefs().getLong("update_ping_deadline",
        Long.MAX_VALUE)) {
      PrefStore store = prefs.sdkPrefs.getPrefs();
      PrefsEditor editor = new PrefsEditor(store);
      editor.putLong("update_ping_deadline", deadline);
      AppBrainPrefs.applyOrCommit(editor);
      long prefDeadline = prefs.sdkPrefs.getPrefs().getLong("update_ping_deadline",
          Long.MAX_VALUE);
      if (prefDeadline < owner.nextPingTime) {
        owner.nextPingTime = prefDeadline;

        // Maybe correct the expected wakeup time.
        long delay = Math.max(1000L,
            owner.nextPingTime - System.currentTimeMillis());
        MainThread.post(new DelayedPostRunnable(owner.lock,
            owner.scheduler, delay));
      }
    }
  }
}
