package ads2;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded ad waiting in a queue to be shown: a network native ad or the app's own custom ad,
 * with the time it was loaded.
 */
public class AdEntry {

    public NativeAd nativeAd;
    public CustomAd customAd;
    public long loadedAt;

    public AdEntry(NativeAd nativeAd, long loadedAt) {
        this.nativeAd = nativeAd;
        this.loadedAt = loadedAt;
    }

    public AdEntry(CustomAd customAd, long loadedAt) {
        this.customAd = customAd;
        this.loadedAt = loadedAt;
    }
}
