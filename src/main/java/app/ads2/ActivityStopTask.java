/*
 * Runs on the request state's queue after ActivityLifecycleTracker sees an activity stop. It takes
 * the activity out of the pending collection and writes the timestamp only while the stored value
 * is still zero.
 */
package app.ads2;

import android.app.Activity;

import java.util.Objects;

import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.AppBrainPrefs;

/**
 * Removes a stopped activity and stores a timestamp the first time no activities remain.
 */
public final class ActivityStopTask implements Runnable {
    public final Activity activity;
    public final AdRequestState tracker;

    public ActivityStopTask(AdRequestState tracker, Activity activity) {
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        AdRequestState tracker = this.tracker;
        Activity activity = this.activity;
        // Throws early if the tracker reference is null.
        tracker.getClass();
        Objects.toString(activity);
        tracker.pending.remove(activity);
        if (tracker.pending.isEmpty()) {
            PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
            // A stored value of zero counts as unset, so only the first time the collection
            // empties records the time; later stops leave the existing value.
            if (prefs.getLong("usrcmbtr_timestamp", 0L) == 0L) {
                AppBrainPrefs.applyOrCommit(new PrefsEditor(prefs).putLong("usrcmbtr_timestamp", System.currentTimeMillis()));
            }
        }
    }
}
