/*
 * Moves a scheduled preferences save from the main handler onto the background executor.
 */
package app.internal;

public final class ApplyRunnable implements Runnable {
  public final PrefStore prefs;

  public ApplyRunnable(PrefStore store) {
    prefs = store;
  }

  public void run() {
    // Cleared first, so writes made during the save schedule another one.
    this.prefs.saveScheduled.set(false);
    BackgroundTask.executor.execute(this.prefs.saveTask);
  }
}
