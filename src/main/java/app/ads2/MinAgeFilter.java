package app.ads2;

import app.analytics.InterstitialConfig;

/**
 * Event filter for min age.
 */
public final class MinAgeFilter implements EventFilter {
  public final long minAge;

  public MinAgeFilter(long minAge) {
    this.minAge = minAge;
  }

  @Override
  public final boolean accepts(InterstitialConfig config) {
    long ccMinimumWaitTime = config.getUserComebackParams().getComebackDelay();
    // Accept once the configured delay, but at least 5 seconds, has passed.
    return minAge >= Math.max(ccMinimumWaitTime, 5000L);
  }

}
