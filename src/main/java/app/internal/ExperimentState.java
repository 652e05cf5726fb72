package app.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Values are set once by PrefsInitializer; wait on readyLatch before reading experimentIds.
 */
public abstract class ExperimentState {
  /**
   * The "session id" we will use. It is persisted in the preferences, so it stays the same across
   * sessions.
   */
  public static long sessionId;
  /**
   * An array of experiment ids, one slot for each experiment. The ids are generated pseudo
   * randomly in such a way that they are stable across different runs for the same sessionId.
   */
  public static long[] experimentIds;
  /**
   * Latch that will count down once the experiment IDs have been loaded from disk.
   */
  public static final CountDownLatch readyLatch = new CountDownLatch(1);
}
