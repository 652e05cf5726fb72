package app.internal;

import java.util.Random;

/**
 * Shared random number generator.
 */
public abstract class RandomHolder {

  /**
   * One instance shared by all callers; java.util.Random is thread-safe.
   */
  public static final Random random;

  static {
    random = new Random();
  }

}
