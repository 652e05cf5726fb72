package app.ads2;

/**
 * Stand-in for the ad SDK's missing configuration defaults (language and configuration
 * version), which the manifest check sets first. Nothing in the tree reads them, so they are
 * not kept.
 */
public final class ConfigCreator {
    private ConfigCreator() {
    }

    public static void reset(String defaultLanguage, int defaultVersion) {
    }
}
