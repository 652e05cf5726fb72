package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' native ad (not rebuilt): a plain ad with text only, made by the
 * AdLoader stand-in (R0.f_2) when a load succeeds.
 */
public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }
}
