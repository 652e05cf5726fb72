/*
 * Runnable that hides the owning offerwall page's loading overlay, only while that page's session
 * is open and the overlay isn't already gone.
 */
package app.ads2;

import android.view.View;

public final class HideViewTask implements Runnable {
  public final ProgressChromeClient host;

  public HideViewTask(ProgressChromeClient host, int progress) {
    this.host = host;
  }

  @Override
  public final void run() {
    OfferwallPage offerwall = this.host.owner;
    if (!offerwall.session.isClosed()
        && offerwall.loadingOverlay.getVisibility() != View.GONE) {
      offerwall.loadingOverlay.setVisibility(View.GONE);
    }
  }
}
