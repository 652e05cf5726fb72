/*
 * Posted on the main handler once preferences are ready. It runs, in order, each runnable queued
 * on the main queue before that point.
 */
package app.internal;

import java.util.Iterator;

public final class FlushPendingRunnable implements Runnable {
  public final PrefsInitializer initializer;

  public FlushPendingRunnable(PrefsInitializer prefsInitializer) {
    this.initializer = prefsInitializer;
  }

  public void run() {
    // drainPending copies and clears the list under its lock, so the runnables run without holding
    // it.
    Iterator iterator = this.initializer.prefsManager.mainQueue.drainPending().iterator();
    while (iterator.hasNext()) {
      Runnable d = (Runnable) iterator.next();
      d.run();
    }
  }
}
