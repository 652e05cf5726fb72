package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the User Messaging Platform's internal main-thread helper (obfuscated name z0_2):
 * a is the main-thread Handler, a() requires the caller to be on the main thread.
 */
public final class z0_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());

    private z0_2() {
    }

    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called on the main UI thread.");
        }
    }
}
