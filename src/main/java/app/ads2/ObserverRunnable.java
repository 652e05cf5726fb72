/*
 * When run, calls get on the owning page's cacheGate and discards the result.
 */
package app.ads2;

public final class ObserverRunnable implements Runnable {
    public final OfferwallPage owner;

    public ObserverRunnable(OfferwallPage page) {
        this.owner = page;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.cacheGate.get();
    }
}
