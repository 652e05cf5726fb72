/*
 * Runnable that reports a NO_FILL load failure to the builder's callback when run.
 */
package app.ads2;

import ads.InterstitialListener;

public final class NoFillNotifier implements Runnable {
    public final InterstitialBuilder adController;

    public NoFillNotifier(InterstitialBuilder interstitialBuilder) {
        this.adController = interstitialBuilder;
    }

    @Override
    public final void run() {
        this.adController.callback.onLoadFailed(InterstitialListener.LoadError.NO_FILL);
    }
}
