/*
 * Runnable that asks the shared interstitial logic to try showing an interstitial for an
 * activity-start event, using an ActivityMatcher built from the captured activity.
 */
package app.ads2;

import android.app.Activity;

import app.analytics.EventType;

public final class ActivityStartRunnable implements Runnable {
	public final Activity activity;

	public ActivityStartRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Shared.instance.tryShowInterstitial(activity, EventType.ACTIVITY_STARTED,
				new ActivityMatcher(activity, false));
	}
}
