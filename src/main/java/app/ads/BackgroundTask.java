/*
 * Subclasses supply execute(). getFuture hands the TaskRunnable built around this instance to
 * Hu.a.c0, and setWorkerThread stores a thread in a volatile field.
 */
package app.ads;

import com.google.android.gms.internal.ads.Hu;

public abstract class BackgroundTask {
    private final Runnable task = new TaskRunnable(this);
    private volatile Thread workerThread;

    public abstract void execute();

    final void setWorkerThread(Thread thread) {
        this.workerThread = thread;
    }

    public L1.a_2 getFuture() {
        return Hu.a.c0(this.task);
    }
}
