package app.internal;

import android.os.Looper;

import app.ads2.IntArrays;

import java.security.SecureRandom;
import java.util.Iterator;

public final class PrefsInitializer implements Runnable {
  public final AppBrainPrefs prefsManager;

  public PrefsInitializer(AppBrainPrefs appBrainPrefs) {
    this.prefsManager = appBrainPrefs;
  }

  public void run() {
    // The SDK prefs are loaded first because the session id below is stored there.
    this.prefsManager.sdkPrefs.init();
    // Load the experiment flags. These will be loaded from the current prefs, or set to random
    // ones.
    PrefStore sdkPrefs = this.prefsManager.sdkPrefs.prefs;
    String packageName = AppContext.getContext().getPackageName();
    boolean stored;
    synchronized (sdkPrefs) {
      // A value stored under either map counts as existing.
      stored = sdkPrefs.strings.containsKey("expbits") || sdkPrefs.longs.containsKey("expbits");
    }
    if (stored) {
      ExperimentState.sessionId = sdkPrefs.getLong("expbits", -1L);
    } else {
      // A new session id hashes the package name with a random hex suffix and is persisted, so it
      // stays the same on later runs.
      long sessionId = ExperimentState.sessionId =
          HashUtil.hashToLong(packageName + Long.toHexString(new SecureRandom().nextLong()));
      new PrefsEditor(sdkPrefs).putLong("expbits", sessionId).apply();
    }

    ExperimentState.experimentIds = new long[IntArrays.prefix(8).length];
    String sessionHex = Long.toHexString(ExperimentState.sessionId);
    for (int i = 0; i < ExperimentState.experimentIds.length; i++) {
      // Only the experiment with value 8 gets an id derived from the session id.
      switch (IntArrays.prefix(8)[i]) {
        case 8:
          ExperimentState.experimentIds[i] = HashUtil.hashToLong(sessionHex + Integer.toString(i));
          break;
        default:
          break;
      }
    }

    // Signal that the experiment IDs are available.
    ExperimentState.readyLatch.countDown();

    // Needs at least eight slots. A slot left at 0 is even, so the handler is then kept.
    long lastId = ExperimentState.experimentIds[7];
    // Parity of the id taken as an unsigned value.
    boolean odd = (lastId < 0L ? lastId ^ 0x8000000000000000L : lastId) % 2L == 1L;
    if (odd) {
      MainThread.handler = PlatformCompat.getInstance().createHandler(Looper.getMainLooper());
    }

    // Initialize the remaining preference files.
    this.prefsManager.intPrefs.init();
    this.prefsManager.extPrefs.init();
    // Set before draining, so a post after the drain runs directly and is never stranded in a
    // pending list.
    this.prefsManager.state = 3;
    MainThread.handler.post(new FlushPendingRunnable(this));
    // Queued worker runnables run here on the initializing thread.
    Iterator iterator = this.prefsManager.workerQueue.drainPending().iterator();
    while (iterator.hasNext()) {
      Runnable r = (Runnable) iterator.next();
      r.run();
    }
  }
}
