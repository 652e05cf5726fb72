/*
 * Serial queue of runnables. At most one QueueTask runs at a time, and each finished task starts
 * the next one from the pending list.
 */
package app.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

public final class TaskQueue {
  public final LinkedList pending = new LinkedList();
  public final boolean enabled;
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Maps each delayed task to its scheduled wrapper, so a re-post can cancel the earlier schedule.
   */
  public final HashMap delayed = new HashMap();
  public QueueTask currentTask;
  public final QueueDrainRunnable drainer = new QueueDrainRunnable(this);

  public TaskQueue() {
    this.enabled = true;
  }

  public void runNext() {
    // A running task calls runNext itself when it finishes, so this returns without starting
    // another.
    if (this.currentTask == null) {
      Runnable r = (Runnable) this.pending.poll();
      if (r != null) {
        QueueTask t = new QueueTask(this, r);
        this.currentTask = t;
        t.execute(new Void[0]);
      }
    }
  }

}
