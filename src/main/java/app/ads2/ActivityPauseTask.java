/*
 * Handles an activity pause for a SessionTimer. Under the timer's lock it removes the activity
 * from the active set, and closes the running interval when that removal empties the set.
 */
package app.ads2;

import android.app.Activity;
import android.os.SystemClock;

public final class ActivityPauseTask implements Runnable {
    public final Activity activity;
    public final SessionTimer tracker;

    public ActivityPauseTask(SessionTimer tracker, Activity activity) {
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        SessionTimer tracker = this.tracker;
        Activity activity = this.activity;
        synchronized (this.tracker) {
            boolean isEmpty = tracker.activeKeys.isEmpty();
            tracker.activeKeys.remove(activity);
            // Only the change from non-empty to empty counts as a pause; if the set was already
            // empty, or other activities remain, nothing else changes.
            if (isEmpty || !tracker.activeKeys.isEmpty()) {
            } else {
                "Paused ".concat(activity.getClass().getSimpleName());
                long now = SystemClock.elapsedRealtime();
                // tick gets the current time before lastTick is reset to -1, and pausedAt records
                // when the last activity left.
                tracker.tick(now);
                tracker.lastTick = -1;
                tracker.pausedAt = now;
            }
        }
    }
}
