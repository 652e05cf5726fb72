/*
 * Runs a one-shot task on a shared fixed thread pool. Execute stores the params in the worker and
 * submits the future, which is built around that worker. When a PostResultRunnable runs, it calls
 * onPostExecute unless the task was cancelled, then sets status to finished. Status moves one way
 * from pending to running to finished, which is why each instance can execute once.
 */
package app.internal;

import app.ads2.IntArrays;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task, similar to an AsyncTask in Android.
 */
public abstract class BackgroundTask {
  public static volatile ExecutorService executor;

  static {
    final int minThreads = 4;
    final int maxThreads = 16;
    int threads = minThreads;
    // Two threads per CPU, kept within the bounds above.
    threads = Math.max(threads, 2 * PlatformCompat.getInstance().getCpuCount());
    // Two threads per CPU, clamped to 4..16; for example, 1 CPU gives max(4, 2) = 4, 4 CPUs give
    // 8, and 12 CPUs give 24, capped to 16.
    threads = Math.min(maxThreads, threads);
    executor = Executors.newFixedThreadPool(
        threads, new BackgroundThreadFactory());
    new LinkedList<Runnable>();
  }

  /** 1 = pending, 2 = running, 3 = finished. */
  public volatile int status = 1;
  public final AtomicBoolean cancelled = new AtomicBoolean();
  public final AtomicBoolean taskInvoked = new AtomicBoolean();

  public final void execute(Object... params) {

    if (status != 1) {
      // The messages pair case 1 with a running task and case 2 with a finished one.
      switch (IntArrays.toZeroBased(status)) {
        case 1:
          throw new IllegalStateException("Cannot execute task:"
              + " the task is already running.");
        case 2:
          throw new IllegalStateException("Cannot execute task:"
              + " the task has already been executed "
              + "(a task can be executed only once)");
      }
    }

    // Set before submitting, so a second execute call on this instance throws instead of queueing
    // again.
    status = 2;
    this.worker.params = params;
    executor.execute(future);
  }

  public abstract Object doInBackground(Object... params);

  public abstract void onPostExecute(Object result);

  /**
   * Field initializers run before any subclass constructor body, so worker and future exist by the
   * time execute is called.
   */
  public final WorkerCallable worker = new WorkerCallable(this);

  public final WorkerFuture future = new WorkerFuture(this, worker);
}
