package app.screens;

/**
 * Stand-in for the ad SDK's missing core: the extra keys of its screens (the same keys the
 * launcher writes out in full elsewhere).
 */
public final class IntentKeys {
    public static final String INTERSTITIAL_OPTIONS = "intlop";
    public static final String MAYBE_FLAG = "maybe";

    private IntentKeys() {
    }
}
