/*
 * Forwards ad visibility events to the ad layout of an AdRequest's controller, pausing the layout
 * when an ad is shown and resuming it when the ad is hidden.
 */
package ads;

import app.ads2.AdViewController;
import app.ads2.AdViewListener;

public final class AdViewCallbacks implements AdViewListener {

    public final AdRequest adView;

    public AdViewCallbacks(AdRequest adView) {
        this.adView = adView;
    }

    @Override
    public final void notifyShown() {
        AdViewController controller = AdRequest.controllerOf(adView);
        // When the controller or its layout is null, the event is ignored.
        if (controller != null && controller.adLayout != null) {
            controller.adLayout.onPause();
        }
    }

    @Override
    public final void notifyHidden() {
        AdViewController controller = AdRequest.controllerOf(adView);
        if (controller != null && controller.adLayout != null) {
            controller.adLayout.onResume();
        }
    }

}
