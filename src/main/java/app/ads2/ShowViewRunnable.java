/*
 * Marks the owner's delay as elapsed, removes every pending callback and message from its handler,
 * and shows the progress view unless AdConfig hides progress.
 */
package app.ads2;

import android.view.View;

public final class ShowViewRunnable implements Runnable {
	public final RedirectScreen owner;

	public ShowViewRunnable(RedirectScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.handler.removeCallbacksAndMessages(null);
		owner.delayElapsed = true;
		if (AdConfig.isProgressHidden()) {
			return;
		}
		owner.progressView.setVisibility(View.VISIBLE);
	}
}
