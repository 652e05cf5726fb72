/*
 * Answers display checks for an AdRequest view. An ad may show only when the view has a window, is
 * VISIBLE, and ActivityHooks is enabled; edit mode counts as preview.
 */
package ads;

import android.view.View;

import app.ads2.ActivityHooks;
import app.ads2.AdViewChecker;

public final class AdViewVisibilityChecker implements AdViewChecker {

    public final AdRequest adView;

    public AdViewVisibilityChecker(AdRequest adView) {
        this.adView = adView;
    }

    @Override
    public final boolean canShowAd() {
        return AdRequest.windowOf(adView) != null && adView.getVisibility() == View.VISIBLE && ActivityHooks.instance.isEnabled();
    }

    @Override
    public final boolean isPreview() {
        return adView.isInEditMode();
    }

}
