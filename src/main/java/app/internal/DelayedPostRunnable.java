/*
 * Schedules a task on the queue's handler after a delay. Any earlier schedule of the same task is
 * replaced, so only the latest delay counts.
 */
package app.internal;

import app.ads2.PingTask2;

public final class DelayedPostRunnable implements Runnable {
  public final Runnable task;
  public final long delayMillis;
  public final TaskQueue queue;

  public DelayedPostRunnable(TaskQueue taskQueue, PingTask2 delayedTask, long delay) {
    this.task = delayedTask;
    this.delayMillis = delay;
    this.queue = taskQueue;
  }

  public void run() {
    DelayedTaskRunnable scheduled;
    TaskQueue queue = this.queue;
    Runnable action = this.task;
    long delayMillis = this.delayMillis;
    // The delayed map is keyed by task, so removing and cancelling the old wrapper keeps at most
    // one pending schedule per task.
    Runnable previous = (Runnable) queue.delayed.remove(action);
    if (previous != null) {
      queue.handler.removeCallbacks(previous);
    }
    // When the wrapper fires, it removes its map entry and enqueues the task.
    queue.delayed.put(action, scheduled = new DelayedTaskRunnable(queue, action));
    queue.handler.postDelayed(scheduled, delayMillis);
  }
}
