package e1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import R0.b_2;
import R0.g_2;
import R0.l_2;
import R0.m_2;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (obfuscated name e1.a_2; static b = load,
 * c = setFullScreenContentCallback, e = show). A load answers on the main thread with an ad, or
 * with a no-fill error when a test asked for it (MobileAds.setNoFill). Showing records an
 * impression and then the dismissal, as when the user closes the ad at once; an ad shows once.
 */
public class a_2 {
    private l_2 callback;
    private boolean shown;

    a_2() {
    }

    public static void b(Context context, String adUnitId, g_2 request, final e1.b_2 loadCallback) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.isNoFill()) {
                    loadCallback.a(new m_2(m_2.NO_FILL, "No fill."));
                } else {
                    loadCallback.b(new a_2());
                }
            }
        });
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        final l_2 target = callback;
        if (target == null) {
            shown = true;
            return;
        }
        if (shown) {
            target.c(new b_2(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        target.e();
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                target.b();
            }
        });
    }
}
