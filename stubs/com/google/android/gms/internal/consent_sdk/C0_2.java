package com.google.android.gms.internal.consent_sdk;

import android.os.Build;

/**
 * Stand-in for the User Messaging Platform's internal emulator check (obfuscated name C0_2): a
 * is true on an emulator build.
 */
public final class C0_2 {
    private C0_2() {
    }

    public static boolean a(boolean checkEmulator) {
        if (!checkEmulator) {
            return false;
        }
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("Emulator") || model.contains("Android SDK built for");
    }
}
