/*
 * Compares the ad view's measured size with the size last stored on the controller and calls
 * updateLayout only when either dimension differs. It calls reportSample on each run.
 */
package app.ads2;

import ads.AdViewVisibilityChecker;

/**
 * Task to check if the layout size changed.
 */
public final class LayoutSizeCheckTask implements Runnable {
    public final AdViewController owner;

    public LayoutSizeCheckTask(AdViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AdViewController pThis = owner;
        // The controller's view must be an AdViewVisibilityChecker, otherwise this cast throws.
        int w = ((AdViewVisibilityChecker) pThis.view).adView.getMeasuredWidth();
        int h = ((AdViewVisibilityChecker) pThis.view).adView.getMeasuredHeight();
        // The new size is stored before updateLayout, so updateLayout sees the current width and
        // height.
        if (pThis.width != w || pThis.height != h) {
            pThis.width = w;
            pThis.height = h;
            pThis.updateLayout();
        }
        // A sample is reported on each run, whether or not the size changed.
        owner.reportSample();
    }
}
