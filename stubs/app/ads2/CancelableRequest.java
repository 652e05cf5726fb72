package app.ads2;

/**
 * Stand-in for the ad SDK's missing request type that CancelRunnable cancels.
 */
public interface CancelableRequest {
    void cancel();
}
