package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' NativeAdOptions (not rebuilt): holds the AdChoices corner the
 * code asks for.
 */
public final class NativeAdOptions {
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public static final class Builder {
        private int adChoicesPlacement = 1;

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
