package app.ads2;

/**
 * Stand-in for the ad SDK's missing core: whether the activity started last was one of the
 * SDK's own (those do not count as the app coming to the foreground).
 */
public final class ForegroundTracker {
    public volatile boolean previousCounted;
}
