/*
 * On click, calls InterstitialViews.dismissAll for the offer, then launches the offer's action URL
 * with its UI type from the captured activity.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;

import app.analytics.AlertMessage;

public final class OfferClickListener implements View.OnClickListener {
	public final AlertMessage offer;
	public final Activity activity;

	public OfferClickListener(Activity activity, AlertMessage offer) {
		this.offer = offer;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		InterstitialViews.dismissAll(offer, true);
		Launcher.launch(activity, offer.getActionUrl(), offer.getUiType());
	}
}
