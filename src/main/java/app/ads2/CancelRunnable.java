/*
 * Runnable that calls cancel on its request when run, so a cancellation can be posted or scheduled
 * like any other task.
 */
package app.ads2;

public final class CancelRunnable implements Runnable {
    public final CancelableRequest request;

    public CancelRunnable(CancelableRequest request) {
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.request.cancel();
    }
}
