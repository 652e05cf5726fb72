/*
 * Runs when the redirect screen's delay ends. It clears pending handler work, marks the screen
 * shown, and makes its view visible unless an ad is showing. It calls show only if the host is
 * open, the view is not visible, and RedirectChecker allows this placement and reason.
 */
package app.ads2;

import android.view.View;

public final class ShowDelayedRunnable implements Runnable {
    public final String placement;
    public final RedirectScreen owner;

    public ShowDelayedRunnable(RedirectScreen screen, String str) {
        this.placement = str;
        this.owner = screen;
    }

    @Override
    public final void run() {
        RedirectScreen screen = this.owner;
        screen.handler.removeCallbacksAndMessages(null);
        screen.shown = true;
        if (!AdConfig.isAdShowing()) {
            screen.view.setVisibility(View.VISIBLE);
        }
        if (screen.host.isClosed() || screen.view.getVisibility() == 0 || !RedirectChecker.shouldShow(screen.host.getActivity(), this.placement, screen.reason)) {
            return;
        }
        screen.show();
    }
}
