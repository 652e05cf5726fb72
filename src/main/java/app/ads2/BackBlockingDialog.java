/*
 * Full-screen translucent dialog whose back key is ignored while the ad screen is redirected, or
 * for a short time after a skippable screen starts.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

public final class BackBlockingDialog extends Dialog {

	public final AdDialogFragment owner;

	public BackBlockingDialog(AdDialogFragment owner, Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.owner = owner;
	}

	@Override
	public void onBackPressed() {
		Screen screen = owner.controller.screen;
		if (screen != null) {
			if (screen.isRedirected()) {
				return;
			}
			// Skippable screens ignore back presses for a short time after start.
			if (owner.controller.screen.isSkippable()) {
				long now = SystemClock.elapsedRealtime();
				// startTime is compared on the elapsedRealtime clock; with the default bbt of 3000
				// ms, a start at 10000 blocks back until 13000.
				if (now < owner.controller.startTime
						+ ServerSettings.getInt("bbt", 3000)) {
					return;
				}
			}
		}
		super.onBackPressed();
	}
}
