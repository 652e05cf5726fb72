package app.ads2;

/**
 * Stand-in for the ad SDK's missing loaded-notifier: tells the interstitial's listener that the
 * ad has loaded (the listener's onDismissed is its "loaded" call, as in InterstitialListener).
 */
public final class CallbackNotifier implements Runnable {
    private final InterstitialBuilder adController;

    public CallbackNotifier(InterstitialBuilder adController) {
        this.adController = adController;
    }

    @Override
    public void run() {
        adController.callback.onDismissed();
    }
}
