/*
 * Wraps a CallbackTarget as a Runnable so it can be posted or scheduled; run() only calls
 * invoke().
 */
package app.ads2;

public final class CallbackRunner implements Runnable {
    /**
     * The target to invoke.
     */
    public final CallbackTarget target;

    public CallbackRunner(CallbackTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.invoke();
    }
}
