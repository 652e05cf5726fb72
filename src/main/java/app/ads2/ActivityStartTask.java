/*
 * When run, asks the shared instance to try an interstitial for an activity-started event, matched
 * against this same activity.
 */
package app.ads2;

import android.app.Activity;

import app.analytics.EventType;

public final class ActivityStartTask implements Runnable {

	public final Activity activity;

	public ActivityStartTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Shared.instance.tryShowInterstitial(activity, EventType.ACTIVITY_STARTED,
				new ActivityMatcher(activity, true));
	}
}
