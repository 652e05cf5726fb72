/*
 * Loads the offer wall page's web view with the URL held in its cacheGate, then hides the loading
 * overlay via a HideViewTask2 posted 2500 ms later.
 */
package app.ads2;

public final class DelayedLoader implements Runnable {
    /**
     * The offer wall view.
     */
    public final OfferwallPage self;

    public DelayedLoader(OfferwallPage offerwallPage) {
        self = offerwallPage;
    }

    @Override
    public final void run() {
        this.self.webView.loadUrl((String) this.self.cacheGate.get());
        this.self.loadingOverlay.postDelayed(new HideViewTask2(this), 2500);
    }
}
