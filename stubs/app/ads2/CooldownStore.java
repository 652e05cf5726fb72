package app.ads2;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's missing cooldown store: per ad id, the time window after a failed
 * load during which no new load starts.
 */
public final class CooldownStore {
    public final HashMap windows = new HashMap();

    public synchronized void clear(Object adId) {
        windows.remove(adId);
    }

    public synchronized void recordFailure(Object adId) {
        windows.put(adId, new TimeWindow());
    }
}
