package app.ads2;

import app.analytics.SamplingConfig;
import app.internal.PrefStore;
import app.internal.PrefsEditor;
import app.internal.SharedPrefs;

/** Util to decide if a show should be allowed, based on the rate limiter */
public final class ShowRateLimiter {
  public static boolean shouldShow(
      String prefKey, SamplingConfig config) {
    // Never shows before the hooks are active and the config is initialized.
    if (!ActivityHooks.instance.isActive() || !AdConfig.isInitialized()) {
      return false;
    }

    // A null config means no rate limit.
    if (config == null) {
      return true;
    }

    PrefStore prefs = SharedPrefs.instance.main.get();
    long lastTime = prefs.getLong(prefKey, 0L);
    long now = System.currentTimeMillis();
    // After a future time is reset, sampling still decides this call.
    if (lastTime > now) {
      // A time in the future is reset to 0.
      SharedPrefs.applyOrCommit(
          new PrefsEditor(prefs).putLong(prefKey, 0L));
    } else if (lastTime > now - config.getInterval()) {
      // Showed a little while ago, don't show.
      return false;
    }
    // Didn't show a while ago, random to decide if we should show.
    return Math.random() < config.getSampleFactor();
  }
}
