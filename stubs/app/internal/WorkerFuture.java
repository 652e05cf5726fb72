package app.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the ad SDK's missing background-task internals: runs a BackgroundTask's work and
 * then hands its result to onPostExecute on the main thread (PostResultRunnable).
 */
public final class WorkerFuture extends FutureTask<Object> {
    private final BackgroundTask task;

    public WorkerFuture(BackgroundTask task, WorkerCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result;
        try {
            result = get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result = null;
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (java.util.concurrent.CancellationException e) {
            task.cancelled.set(true);
            result = null;
        }
        MainThread.post(new PostResultRunnable(task, result));
    }
}
