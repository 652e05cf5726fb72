package com.google.android.gms.common.util;

import android.os.Build;

/**
 * Stand-in for Play services basement's PlatformVersion (the basement AAR is not served here):
 * the one check that app/context calls.
 */
public final class PlatformVersion {

    private PlatformVersion() {
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
