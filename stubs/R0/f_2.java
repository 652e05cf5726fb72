package R0;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Stand-in for Google Mobile Ads' AdLoader (obfuscated name R0.f_2; a = loadAd) and its Builder
 * (a_2: b = forNativeAd, c = withAdListener, d = withNativeAdOptions, a = build). A load answers
 * on the main thread with one plain NativeAd, or with a no-fill error when a test has asked for
 * it through MobileAds.setNoFill.
 */
public final class f_2 {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final d_2 adListener;

    f_2(a_2 builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void a(g_2 request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.isNoFill()) {
                    if (adListener != null) {
                        adListener.e(new m_2(m_2.NO_FILL, "No fill."));
                    }
                } else if (nativeListener != null) {
                    nativeListener.onNativeAdLoaded(new NativeAd(adUnitId));
                }
            }
        });
    }

    public static final class a_2 {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private d_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 b(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public a_2 c(d_2 listener) {
            this.adListener = listener;
            return this;
        }

        public a_2 d(NativeAdOptions options) {
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
