/*
 * Handles a user coming back to an activity. It reads the stored comeback timestamp to work out
 * how long the user was away, adds the activity to the tracker's pending list and clears the
 * timestamp. Unless silent, it then asks the shared logic to try an interstitial filtered by that
 * away time.
 */
package app.ads2;

import android.app.Activity;

import java.util.Objects;

import app.analytics.EventType;
import app.internal.AppBrainPrefs;
import app.internal.PrefsEditor;
import app.internal.PrefStore;

public final class ComebackRunnable implements Runnable {
	public final Activity activity;
	public final boolean silent;
	public final AdRequestState tracker;

	public ComebackRunnable(AdRequestState tracker, Activity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		Objects.toString(activity);
		AppBrainPrefs appBrainPrefs = AppBrainPrefs.INSTANCE;
		long comebackTimestamp = appBrainPrefs.sdkPrefs.getPrefs().getLong("usrcmbtr_timestamp", 0L);
		// A missing stamp (0) gives zero away time rather than the time since the epoch; a stamp
		// written 5000 ms ago gives 5000.
		long awayMillis = comebackTimestamp == 0L ? 0L : System.currentTimeMillis() - comebackTimestamp;
		tracker.pending.add(activity);
		PrefStore prefStore = appBrainPrefs.sdkPrefs.getPrefs();
		// Clearing the stamp after reading it means the next run sees 0 unless something writes it
		// again.
		if (prefStore.getLong("usrcmbtr_timestamp", 0L) != 0L) {
			AppBrainPrefs.applyOrCommit(new PrefsEditor(prefStore).remove("usrcmbtr_timestamp"));
		}
		if (!silent) {
			Shared.instance.tryShowInterstitial(activity, EventType.USER_COMEBACK, new MinAgeFilter(awayMillis));
		}
	}
}
