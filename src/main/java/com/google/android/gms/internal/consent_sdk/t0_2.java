/*
 * Derives a string from the device's Android ID, or from the word emulator when no ID is found or
 * C0_2.a(true) holds, and caches it in a static field. Only the first call reads settings and runs
 * b; later calls return the stored value.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class t0_2 {
    private static String a;

    /**
     * Synchronized so that concurrent first calls do not race on filling the cache.
     */
    public static synchronized String a(Context context) {
        String androidId;
        if (a == null) {
            ContentResolver contentResolver = context.getContentResolver();
            // Without a ContentResolver the ID counts as missing, so the emulator fallback
            // applies.
            if (contentResolver == null) {
                androidId = null;
            } else {
                androidId = Settings.Secure.getString(contentResolver, "android_id");
            }
            if (androidId == null || C0_2.a(true)) {
                androidId = "emulator";
            }
            a = b(androidId);
        }
        return a;
    }

    // Tries the digest lookup up to three times before giving up.
    private static String b(String input) {
        int attempts = 0;
        while (attempts < 3) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                digest.update(input.getBytes());
                return String.format("", new BigInteger(1, digest.digest()));
            } catch (NoSuchAlgorithmException e) {
                // A missing algorithm uses up one attempt; after the third failure the loop ends
                // and the fallback return below runs.
                attempts++;
            } catch (ArithmeticException e) {
                return "";
            }
        }
        return "";
    }
}
