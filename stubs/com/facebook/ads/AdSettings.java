package com.facebook.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Facebook Audience Network's AdSettings (not rebuilt): keeps the test device ids
 * the app registers.
 */
public final class AdSettings {
    private static final Set<String> testDevices = Collections.synchronizedSet(new HashSet<String>());

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
