/*
 * Bridges a delayed main-handler post to the background executor, so the user agent task runs off
 * the main thread.
 */
package app.internal;

public final class ExecuteTaskRunnable implements Runnable {
  public final UserAgentTask task;

  public ExecuteTaskRunnable(UserAgentTask task) {
    this.task = task;
  }

  public void run() {
    BackgroundTask.executor.execute(this.task);
  }
}
