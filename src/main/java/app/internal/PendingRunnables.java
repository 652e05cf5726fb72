/*
 * Buffer of runnables waiting for AppBrainPrefs to reach the ready state. Posters lock this object
 * while they check the state and add, so no runnable is added after the list is drained.
 */
package app.internal;

import java.util.ArrayList;

public final class PendingRunnables {
  public final ArrayList pending;

  public final AppBrainPrefs manager;

  public PendingRunnables(AppBrainPrefs appBrainPrefs) {
    this.manager = appBrainPrefs;
    this.pending = new ArrayList();
  }

  /**
   * Copies and empties the list in one synchronized step, so each runnable is handed out once.
   */
  public synchronized ArrayList drainPending() {
    ArrayList result = new ArrayList(this.pending);
    this.pending.clear();
    return result;
  }
}
