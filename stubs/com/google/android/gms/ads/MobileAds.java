package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' MobileAds entry point (not rebuilt; the ad network is not
 * reached). Start-up answers at once on the main thread; loads made through the AdLoader and
 * InterstitialAd stand-ins answer with one plain ad, or with a no-fill error after a test has
 * called {@link #setNoFill(boolean)}.
 */
public class MobileAds {
    private static volatile boolean noFill;

    /** initialize(context, listener) */
    public static void a(Context context, final X0.c_2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new X0.b_2());
                }
            }
        });
    }

    /** setRequestConfiguration(configuration): no ad network is reached, so there is nothing to set. */
    public static void b(R0.t_2 configuration) {
    }

    /** For tests: makes every later load fail with a no-fill error (true) or succeed (false). */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    /** Whether loads answer with an error (see setNoFill). */
    public static boolean isNoFill() {
        return noFill;
    }

    /** Posts an answer to the main thread, as the SDK answers its callers there. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
