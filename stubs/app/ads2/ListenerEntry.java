package app.ads2;

import ads.InterstitialListener;

/**
 * Stand-in for the ad SDK's missing entry of its screen-event registry (ScreenEvents.screenEvents,
 * filled by SparseRegistration, read by ListenerEventRunnable): the app's listener and the two
 * flags ListenerEventRunnable sets on the screen's first events.
 */
public final class ListenerEntry {
    public final InterstitialListener listener;
    public boolean loaded;
    public boolean completed;

    public ListenerEntry(InterstitialListener listener) {
        this.listener = listener;
    }
}
