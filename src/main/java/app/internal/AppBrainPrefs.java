package app.internal;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the SDK's preference files. They are loaded in a background thread, and work that needs
 * them is queued until they are ready.
 */
public final class AppBrainPrefs {
  public static final AppBrainPrefs INSTANCE = new AppBrainPrefs();

  /** Preferences used internally by the SDK. */
  public final SharedPrefsHolder sdkPrefs;
  /** Internal preferences. */
  public final SharedPrefsHolder intPrefs;
  /** External preferences. */
  public final SharedPrefsHolder extPrefs;

  private static final String SDK_PREFS_NAME = "ab_sdk_pref";

  private static final String INT_PREFS_NAME = "ab_pref_int";

  private static final String EXT_PREFS_NAME = "ab_pref_ext";

  public final PendingRunnables mainQueue;

  public final PendingRunnables workerQueue;
  /** 1 = init not called, 2 = initializing, 3 = ready. */
  public volatile int state;

  public AppBrainPrefs() {
    new AtomicReference();
    this.state = 1;
    this.sdkPrefs = new SharedPrefsHolder(this, SDK_PREFS_NAME);
    this.intPrefs = new SharedPrefsHolder(this, INT_PREFS_NAME);
    this.extPrefs = new SharedPrefsHolder(this, EXT_PREFS_NAME);
    this.mainQueue = new PendingRunnables(this);
    this.workerQueue = new PendingRunnables(this);
  }

  /**
   * Applies the editor asynchronously on the main thread and commits it on other threads.
   */
  public static void applyOrCommit(SharedPreferences.Editor e) {
    // Commit would block the main thread on disk work; elsewhere waiting for the write is
    // acceptable.
    if (MainThread.isMainThread()) {
      e.apply();
    } else {
      e.commit();
    }
  }

  public void postToWorker(Runnable r) {
    // Init must have started (state not 1).
    Logger.check("AppBrainPrefs init not called", this.state != 1);
    PendingRunnables pendingRunnables = this.workerQueue;
    boolean postNow;
    // The state check and the add share the drain lock, so a runnable is either queued before the
    // drain or run directly after it.
    synchronized (pendingRunnables) {
      if (pendingRunnables.manager.state != 3) {
        pendingRunnables.pending.add(r);
        postNow = false;
      } else {
        postNow = true;
      }
    }
    if (postNow) {
      // From the main thread the work goes to the executor; other threads run it inline.
      if (MainThread.isMainThread()) {
        BackgroundTask.executor.execute(r);
      } else {
        r.run();
      }
    }
  }

  public void postToMain(Runnable r) {
    Logger.check("AppBrainPrefs init not called", this.state != 1);
    PendingRunnables pendingRunnables = this.mainQueue;
    boolean postNow;
    synchronized (pendingRunnables) {
      if (pendingRunnables.manager.state != 3) {
        pendingRunnables.pending.add(r);
        postNow = false;
      } else {
        postNow = true;
      }
    }
    if (postNow) {
      // After initialization the runnable is posted right away; until then it waits in mainQueue.
      MainThread.post(r);
    }
  }

}
