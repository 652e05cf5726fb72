package app.ads2;

import app.internal.Logger;

/**
 * Starts a scheduled preload if the ad is still waiting for it.
 */
public final class ScheduledPreload implements Runnable {
    /**
     * The ad that this is holding.
     */
    public final InterstitialBuilder ad;

    public ScheduledPreload(InterstitialBuilder adImpl) {
        ad = adImpl;
    }

    @Override
    public final void run() {
        InterstitialBuilder ad = this.ad;
        // Locking on the ad keeps the state check and change atomic with other code that locks the
        // same ad.
        synchronized (ad) {
            int state = ad.state;
            // Only state 4 may start this preload. Any other state is logged and left unchanged.
            if (state != 4) {
                Logger.error("", new IllegalStateException(
                        "Unexpected state in onScheduledPreload: ".concat(AdState.name(state))));
                return;
            }
            // Any pending preloadTask is dropped before moving to state 1 and preloading.
            ad.handler.removeCallbacks(ad.preloadTask);
            ad.state = 1;
            ad.preload();
        }
    }
}
