/*
 * Delivers a background task's result. It calls onPostExecute unless the task was cancelled, and
 * marks the task finished (status 3) in both cases.
 */
package app.internal;

public final class PostResultRunnable implements Runnable {
  public final Object result;

  public final BackgroundTask task;

  public PostResultRunnable(BackgroundTask task, Object result) {
    this.result = result;
    this.task = task;
  }

  public void run() {
    BackgroundTask task = this.task;
    Object result = this.result;
    if (!task.cancelled.get()) {
      task.onPostExecute(result);
    }
    task.status = 3;
  }
}
