package app.ads2;

import android.os.SystemClock;

/**
 * A simple class that represents a time-window.
 */
public final class TimeWindow {
  /**
   * Elapsed realtime, so changing the wall clock does not move the window.
   */
  public long startTime = SystemClock.elapsedRealtime();
  public long windowMs = 2000;
}
