/*
 * Decides whether an interstitial config applies to the activity captured at construction.
 */
package app.ads2;

import android.app.Activity;

import app.analytics.InterstitialConfig;

public final class ActivityMatcher implements EventFilter {
	public final String activityName;
	public final boolean matchFlag;

	public ActivityMatcher(Activity activity, boolean trueMatch) {
		this.activityName = activity.getClass().getName();
		this.matchFlag = trueMatch;
	}

	@Override
	public final boolean accepts(InterstitialConfig interstitialConfig) {
		if (matchFlag != interstitialConfig.getActivityStartedParams().isOnlyOnNewActivity()) {
			return false;
		}
		// String.matches treats the config's activity name as a regular expression that must match
		// the whole class name, so ".*Main.*" accepts com.example.MainActivity.
		return activityName.matches(interstitialConfig.getActivityStartedParams().getActivityName());
	}
}
