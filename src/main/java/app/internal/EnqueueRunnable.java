/*
 * Adds a task to the queue's pending list and starts draining. The drain is sent to the main
 * thread through AppBrainPrefs, so it waits for preferences to load.
 */
package app.internal;

public final class EnqueueRunnable implements Runnable {
  public final Runnable task;
  public final TaskQueue queue;

  public EnqueueRunnable(TaskQueue taskQueue, Runnable runOnce) {
    this.task = runOnce;
    this.queue = taskQueue;
  }

  public void run() {
    TaskQueue queue = this.queue;
    Runnable action = this.task;
    queue.pending.add(action);
    if (queue.enabled) {
      AppBrainPrefs.INSTANCE.postToMain(queue.drainer);
    } else {
      queue.runNext();
    }
  }
}
