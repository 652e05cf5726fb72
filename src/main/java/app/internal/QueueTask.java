/*
 * Runs one TaskQueue entry on the background pool. When its result is delivered, it frees the
 * queue's slot and starts the next entry, so the queue runs one task at a time.
 */
package app.internal;

public final class QueueTask extends BackgroundTask {
    public final Runnable runnable;
    public final TaskQueue queue;

    public QueueTask(TaskQueue taskQueue, Runnable r) {
        this.runnable = r;
        this.queue = taskQueue;
    }

    @Override
    public Object doInBackground(Object[] params) {
        this.runnable.run();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        TaskQueue worker = this.queue;
        worker.currentTask = null;
        worker.runNext();
    }
}
