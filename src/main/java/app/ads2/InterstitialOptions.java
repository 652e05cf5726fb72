/*
 * Serializable snapshot of an AdOptions, so the settings can be put in a Bundle for the launched
 * screen, plus a check that drops ad ids that are not interstitial ids.
 */
package app.ads2;

import android.util.Log;

import ads.AdId;
import ads.AdOptions;
import app.internal.Logger;

import java.io.Serializable;

public final class InterstitialOptions implements Serializable {

	public final String customAnalytics;
	public final AdOptions.ExitMode type;
	public final AdOptions.Theme theme;
	public final AdOptions.DisplayMode screenType;
	public final AdId adId;

	public InterstitialOptions(AdOptions adOptions) {
        // A null argument gives the values of a fresh AdOptions instead of failing.
        if (adOptions == null) {
            adOptions = new AdOptions();
        }
		customAnalytics = adOptions.getTitle();
		type = adOptions.getExitMode();
		theme = adOptions.getTheme();
		screenType = adOptions.getDisplayMode();
		adId = adOptions.getExitListener();
	}

	/**
	 * Returns the id unchanged when it is null or an interstitial id; any other id is logged as a
	 * warning and replaced by null.
	 */
	public static AdId validateAdId(AdId adId) {
		if (adId != null && !adId.isInterstitial()) {
			String message = "Ad id '" + adId + "' is not an interstitial id. Using no ad id instead.";
			Logger.warning("", new IllegalStateException(message));
			Log.e("AppBrain", message);
			adId = null;
		}
		return adId;
	}

	@Override
	public final String toString() {
		return "InterstitialOptions{" +
				"customAnalytics='" + customAnalytics + '\'' +
				", type=" + type +
				", theme=" + theme +
				", screenType=" + screenType +
				", adId=" + adId +
				'}';
	}

    /**
     * Copies every field of o except customAnalytics, which takes the given value.
     */
    public InterstitialOptions(InterstitialOptions o, String customAnalytics) {
        this.customAnalytics = customAnalytics;
        this.type = o.type;
        this.theme = o.theme;
        this.screenType = o.screenType;
        this.adId = o.adId;
    }
}
