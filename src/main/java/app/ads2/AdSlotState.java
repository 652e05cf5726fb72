/*
 * Mutable record of one ad slot's target, size, refresh rate, unit id, and load and retry
 * counters; the chained initializer on the last field starts both format and adFormat as
 * RESPONSIVE.
 */
package app.ads2;

import ads.AdRequest.BannerSize;
import api.AdTarget;
import api.BannerListener;

/**
 * Holds the state of an ad slot.
 */
public final class AdSlotState {
    public AdSlot slot;
    public AdTarget targetType;
    public BannerSize format;
    public volatile BannerListener session;
    public int width;
    public int height;
    public int refreshRate;
    public String adUnitId;
    public boolean hasPendingLoad;
    public int loadCount;
    public int retryCount;
    public BannerSize adFormat = format = BannerSize.RESPONSIVE;
}
