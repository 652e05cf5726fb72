/*
 * Fires once the delay ends, drops its task's map entry, then enqueues the task the same way
 * EnqueueRunnable does.
 */
package app.internal;

public final class DelayedTaskRunnable implements Runnable {
  public final Runnable task;
  public final TaskQueue queue;

  public DelayedTaskRunnable(TaskQueue taskQueue, Runnable delayedTask) {
    this.task = delayedTask;
    this.queue = taskQueue;
  }

  public void run() {
    // Removed so the map only holds schedules that have not fired yet.
    this.queue.delayed.remove(this.task);
    TaskQueue queue = this.queue;
    Runnable action = this.task;
    queue.pending.add(action);
    // The shown TaskQueue constructor sets enabled to true, so the drain goes through the prefs
    // main queue and waits until preferences are ready.
    if (queue.enabled) {
      AppBrainPrefs.INSTANCE.postToMain(queue.drainer);
    } else {
      queue.runNext();
    }
  }
}
