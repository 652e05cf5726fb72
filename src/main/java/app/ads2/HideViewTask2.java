/*
 * Hides the offerwall page's loading overlay when run, unless the page session is closed or the
 * overlay is already gone.
 */
package app.ads2;

import android.view.View;

public final class HideViewTask2 implements Runnable {
	public final DelayedLoader owner;

	public HideViewTask2(DelayedLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		OfferwallPage view = owner.host;
		if (!view.session.isClosed() && view.loadingOverlay.getVisibility() != View.GONE) {
			view.loadingOverlay.setVisibility(View.GONE);
		}
	}
}
