/*
 * Reloads the RedirectScreen's ad view each time the attached view is clicked.
 */
package app.ads2;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
	public final RedirectScreen ad;

	public ReloadClickListener(RedirectScreen ad) {
        this.ad = ad;
    }

    @Override
	public final void onClick(View v) {
		ad.adView.reload();
	}
}
