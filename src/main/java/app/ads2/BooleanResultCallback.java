/*
 * Reacts to an ad-availability answer for an AdViewController. With no ad it clears the content.
 * With an ad it either loads a custom banner through BannerRenderer or installs an AdLayoutFactory
 * layout directly.
 */
package app.ads2;

import android.content.Context;

import ads.AdViewVisibilityChecker;
import app.internal.ResultListener;

/**
 * Handles the boolean result of an ad availability check.
 */
public final class BooleanResultCallback implements ResultListener {
    public final AdViewController target;

    public BooleanResultCallback(AdViewController target) {
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        // result must be a non-null Boolean, since unboxing null throws NullPointerException.
        boolean hasAd = ((Boolean) result).booleanValue();
        if (hasAd) {
            boolean isCustom = false;
            AdViewVisibilityChecker adView = (AdViewVisibilityChecker) target.view;
            if (!adView.isPreview()) {
                // Check if we should use "custom ads".
                isCustom = target.host.isCustomEnabled();
                if (!isCustom) {
                    // Preview views never go custom. Otherwise, with host custom mode off, roughly
                    // the "nbp" fraction of loads still do: the default 0.05 is about one in
                    // twenty.
                    double nonBraixenProbability = AdSettings2.getDouble("nbp", 0.05);
                    isCustom = Math.random() < nonBraixenProbability;
                }
            }
            // The context is resolved unless a custom banner is used.
            Context ctx = ((AdViewVisibilityChecker) target.view).adView.getContext();
            // A custom choice made by the random draw still resolves the context, because host
            // custom mode is off.
            if (!isCustom || !target.host.isCustomEnabled()) {
                ctx = AdConfig.resolveContext(ctx);
            }
            AttributeConfig config = target.host;
            if (isCustom) {
                // The custom path returns without calling updateLayout or destroy here.
                BannerRenderer.loadBanner(ctx, config, target.loadListener);
                return;
            }
            target.adContent = new AdLayoutFactory(ctx, config);
            target.updateLayout();
            target.destroy();
            return;
        }
        target.adContent = null;
        target.updateLayout();
        target.destroy();
    }
}
