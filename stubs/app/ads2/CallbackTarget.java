package app.ads2;

/**
 * Stand-in for the ad SDK's missing callback type that CallbackRunner wraps as a Runnable
 * (invoke = run the callback).
 */
public interface CallbackTarget {
    void invoke();
}
