package app.ads2;

/**
 * Stand-in for the ad SDK's missing configuration defaults (language and configuration
 * version), which the manifest check sets first.
 */
public final class ConfigCreator {
    public static volatile String language;
    public static volatile int version;

    private ConfigCreator() {
    }

    public static void reset(String defaultLanguage, int defaultVersion) {
        language = defaultLanguage;
        version = defaultVersion;
    }
}
