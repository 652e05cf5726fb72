package ads;

import app.ads2.AdConfig;

import java.util.List;

/**
 * The options for the ad.
 */
public class AdOptions {

    /**
     * Volatile so a value set on one thread is seen by readers on another. title, listener and
     * exitListener start null.
     */
    private volatile ExitMode exitMode = ExitMode.SMART;
    private volatile AdId exitListener;
    private volatile String title;
    private volatile Theme theme = Theme.SMART;
    private volatile InterstitialListener listener;
    private volatile DisplayMode displayMode = DisplayMode.FULLSCREEN;

    public AdOptions() {
        List configs = AdConfig.configs;
        // Probes for the Unity player class. Any failure, errors included, returns early and
        // leaves title null.
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
        } catch (Throwable e) {
            return;
        }
        // Unity apps get "unity" as their default title.
        title = "unity";
    }

    /**
     * Returns the AdId to use, or null if none.
     */
    public AdId getExitListener() {
        return exitListener;
    }

    /**
     * Returns the title that should be displayed in the ad.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the InterstitialListener.
     */
    public InterstitialListener getListener() {
        return listener;
    }

    /**
     * Returns the display mode.
     */
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns the theme to use.
     */
    public Theme getTheme() {
        return theme;
    }

    /**
     * Returns the ExitMode. Default is ExitMode.SMART
     */
    public ExitMode getExitMode() {
        return exitMode;
    }

    /**
     * Sets the AdId to use.
     */
    public void setExitListener(AdId adId) {
        // Unlike the other setters, this returns void, so it can't be chained.
        this.exitListener = adId;
    }

    /**
     * Set the title that should be displayed in the ad. Titles longer than 20 characters are
     * truncated.
     */
    public AdOptions setTitle(String title) {
        List configs = AdConfig.configs;
        // A 25-character title keeps its first 20 characters. Null and shorter titles are stored
        // unchanged.
        if (title != null && title.length() > 20) {
            title = title.substring(0, 20);
        }
        this.title = title;
        return this;
    }

    /**
     * Sets an InterstitialListener.
     */
    public AdOptions setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Set the display mode to use. Default is FULLSCREEN.
     */
    public AdOptions setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /**
     * The mode to use when the ad is shown.
     */
    public enum DisplayMode {
        FULLSCREEN,
        DIALOG
    }

    /**
     * The theme defaults to SMART.
     */
    public enum Theme {
        SMART, LIGHT, DARK
    }

    /**
     * The mode of an exit ad.
     */
    public enum ExitMode {
        SMART,

        MORE_APPS,

        SINGLE_APP
    }
}
