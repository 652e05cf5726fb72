/*
 * Posted form of TaskQueue.runNext, used to start the next queued task on the main thread.
 */
package app.internal;

public final class QueueDrainRunnable implements Runnable {
  public final TaskQueue queue;

  public QueueDrainRunnable(TaskQueue taskQueue) {
    this.queue = taskQueue;
  }

  public void run() {
    this.queue.runNext();
  }
}
