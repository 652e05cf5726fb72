package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' NativeAdOptions (not rebuilt): the stand-in ads carry no
 * AdChoices icon, so the corner the code asks for is not kept.
 */
public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
