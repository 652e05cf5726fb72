/*
 * Connects the offerwall's JavaScript callbacks to the page: a show request logs event 4 for its
 * screen, a nested offerwall request is only logged as an error, and dismissal finishes the page.
 */
package app.ads2;

import app.internal.Logger;

public final class OfferWallBridge implements OfferWallCallbacks {
    public final OfferwallPage owner;

    public OfferWallBridge(OfferwallPage displayPage) {
        this.owner = displayPage;
    }

    @Override
    public final void onShowRequested() {
        ScreenEvents.logEvent(owner.getScreenId(), 4);
    }

    @Override
    public final void onOfferWallRequested() {
        Logger.log("", new IllegalStateException("AdJavaScriptInterface.showOfferWall() called from offerwall"));
    }

    @Override
    public final void onDismissed() {
        owner.finish();
    }
}
