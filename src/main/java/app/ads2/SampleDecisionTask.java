/*
 * Background task that reads the platform level off the main thread and then decides whether a
 * feature is enabled. A level below 5000 always gives false. Otherwise a random roll is compared
 * against the "bmedsample" rate for mediation or the "bsample" rate, each defaulting to 1.0.
 */
package app.ads2;

import app.internal.BackgroundTask;
import app.internal.PlatformCompat;

/**
 * Task that decides by sampling whether the feature is enabled.
 */
public final class SampleDecisionTask extends BackgroundTask {
  public final AdViewController parent;
  public final BooleanResultCallback callback;

  public SampleDecisionTask(
      AdViewController parent, BooleanResultCallback callback) {
    this.callback = callback;
    this.parent = parent;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    return PlatformCompat.get().getPlatformLevel();
  }

  @Override
  public final void onPostExecute(Object level) {
    BooleanResultCallback loader = callback;
    boolean enabled = false;
    if (((Integer) level) >= 5000) {
      final double enableRoll = parent.settings.mediation
          ? Settings.getDouble("bmedsample", 1.0)
          : Settings.getDouble("bsample", 1.0);
      // The rate is clamped to 0 through 1. At 0.25 about a quarter of calls pass, and at 1.5,
      // clamped to 1, every call passes.
      enabled = Math.random()
          < Math.max(0.0, Math.min(1.0, enableRoll));
    }
    loader.onResult(enabled);
  }
}
