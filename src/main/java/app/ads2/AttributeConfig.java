package app.ads2;

import android.util.AttributeSet;

import ads.BannerConfig;
import ads.BannerTarget;
import ads.VisibilityListener;
import app.internal.RandomHolder;

/**
 * Attributes for an ad view.
 */
public final class AttributeConfig {
  public BannerHost parent;
  public final VisibilityListener config;
  public final int width;
  public final int height;

  public final int loadCount;
  public final int retryCount;
  public final int refreshRate;
  public final BannerTarget targetType;
  public final BannerConfig.BannerSize adFormat;
  public final BannerConfig.BannerSize format;
  public final boolean hasPendingLoad;
  public final String adUnitId;

  public AttributeConfig(AdSlotState cfg) {
    this.config = cfg.session;
    this.width = cfg.width;
    this.height = cfg.height;
    this.loadCount = cfg.loadCount;
    this.retryCount = cfg.retryCount;
    this.refreshRate = cfg.refreshRate;
    this.targetType = cfg.targetType;
    this.adFormat = cfg.adFormat;
    this.format = cfg.format;
    this.hasPendingLoad = cfg.hasPendingLoad;
    this.adUnitId = cfg.adUnitId;

  }

  public final boolean isVisible() {
    return false;
  }

  /**
   * Gets the given attribute as an int. If it is not specified, returns 0
   * when normal is set and a random number below limit otherwise; values
   * outside 0 to limit give 0.
   */
  public static int readIntAttribute(AttributeSet attrs, boolean normal,
                                     String name, int limit) {
    // A missing attribute and an explicit -1 are both treated as unspecified.
    int attr = attrs.getAttributeIntValue(
        "http://schemas.android.com/apk/lib/com.appbrain", name, -1);
    if (attr == -1) {
      // Random values are 0..limit-1, so limit must be positive.
      return normal ? 0 : RandomHolder.random.nextInt(limit);
    }
    // With limit 3: 2 stays 2, 3 and -5 give 0.
    return (attr < 0 || attr >= limit) ? 0 : attr;
  }
}
