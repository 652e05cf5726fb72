package app.ads2;

import app.analytics.SamplingConfig;
import app.internal.AppBrainPrefs;

/**
 * Stand-in for the ad SDK's missing show throttle: an offer may show when the config's interval
 * has passed since the time stored under the key, and then with the config's sample factor.
 */
public final class OfferThrottle {
    public static boolean isAllowed(String key, SamplingConfig config) {
        if (config == null) {
            return true;
        }
        long last = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getLong(key, 0L);
        long now = System.currentTimeMillis();
        if (last <= now && last > now - config.getInterval()) {
            return false;
        }
        return Math.random() < config.getSampleFactor();
    }
}
