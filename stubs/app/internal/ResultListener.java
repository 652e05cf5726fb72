package app.internal;

/**
 * Stand-in for the ad SDK's missing callback type that hands one computed result to its
 * receiver (the SDK's fetch, referrer and cached-value code call onResult).
 */
public interface ResultListener<T> {
    void onResult(T result);
}
