package app.internal;

/**
 * Helper for scaling values by the display density.
 */
public abstract class DensityUtil {
  /** The display density scale factor. */
  public static float density = 1.0F;

  /**
   * Scales the value by the density and rounds to the closest integer. Non-zero values never
   * round to zero.
   */
  public static int scaleRound(float f) {
    // Example: density 1.5 and f = 0.2 round to 0, so 1 is returned instead.
    int result = Math.round(density * f);
    if (result == 0) {
      if (f > 0) {
        return 1;
      } else if (f < 0) {
        return -1;
      }
    }
    return result;
  }
}
