/*
 * Records an activity resume in the shared SessionTimer while holding the timer's lock. Only a
 * resume that ends a period with no active activity touches the timing fields. That resume starts
 * a new session on first use or after a long pause, then marks the timer as running.
 */
package app.ads2;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Register activity resume.
 */
public final class ActivityResumeRunnable implements Runnable {
  public final Activity activity;
  public final SessionTimer tracker;

  public ActivityResumeRunnable(SessionTimer timeTracker, Activity activity) {
    this.activity = activity;
    tracker = timeTracker;
  }

  @Override
  public final void run() {
    SessionTimer timer = this.tracker;
    Activity resumed = this.activity;
    synchronized (timer) {
      // Captured before the add, so a second resume of an activity already in the set does not
      // count as ending an empty period.
      boolean wasEmpty = timer.activeKeys.isEmpty();
      timer.activeKeys.add(resumed);
      if (!wasEmpty) {
        return;
      }
      long now = SystemClock.elapsedRealtime();
      // A new session starts when none was started yet or after 30 minutes
      // without a resumed activity.
      if (timer.totalMillis != 0L) {
        long pauseTime = timer.pausedAt;
        // pausedAt -1 means no pause is recorded, and 1800000 ms is 30 minutes. Paused at
        // 1,000,000 with now at 2,900,000 gives 1,000,000 < 1,100,000, so a new session starts.
        if (pauseTime != -1L && pauseTime < now - 1800000L) {
          timer.totalMillis = System.currentTimeMillis();
          timer.sessionMillis = 0L;
        }
      } else {
        timer.totalMillis = System.currentTimeMillis();
        timer.sessionMillis = 0L;
      }
      "Resumed ".concat(resumed.getClass().getSimpleName());
      timer.lastTick = now;
      timer.pausedAt = -1L;
    }
  }
}
