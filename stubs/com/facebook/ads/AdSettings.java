package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings (not rebuilt): the network is not reached,
 * so the test device the app registers is not kept.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
