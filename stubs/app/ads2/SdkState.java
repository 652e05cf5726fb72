package app.ads2;

import app.internal.AppBrainPrefs;

/**
 * Stand-in for the ad SDK's missing core: whether its start-up has finished (the preference
 * files are loaded).
 */
public final class SdkState {
    private SdkState() {
    }

    public static boolean isInitialized() {
        return AppBrainPrefs.INSTANCE.state == 3;
    }
}
