package app.internal;

import java.util.concurrent.Callable;

/**
 * Stand-in for the ad SDK's missing background-task internals: the work of a BackgroundTask,
 * run with the parameters execute was given.
 */
public final class WorkerCallable implements Callable<Object> {
    private final BackgroundTask task;
    public volatile Object[] params;

    public WorkerCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        task.taskInvoked.set(true);
        return task.doInBackground(params);
    }
}
