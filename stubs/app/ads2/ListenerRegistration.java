package app.ads2;

import android.util.SparseArray;

/**
 * Stand-in for the ad SDK's missing listener registry: keeps an interstitial's listener under
 * the id its screen is started with.
 */
public final class ListenerRegistration implements Runnable {
    public static final SparseArray<ads.InterstitialListener> listeners = new SparseArray<>();

    private final int id;
    private final ads.InterstitialListener listener;

    public ListenerRegistration(int id, ads.InterstitialListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void run() {
        listeners.put(id, listener);
    }
}
