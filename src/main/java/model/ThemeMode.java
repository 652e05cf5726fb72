package model;

import co.caldeto.messenger.R;

/**
 * Light or dark look of the app. The stored settings row keeps {@link #value()}; every screen sets
 * the matching style before it inflates its layout.
 */
public enum ThemeMode {
    LIGHT(R.style.AppTheme_Light),
    DARK(R.style.AppTheme_Dark),
    /**
     * Tested beside DARK by the conversation list and the blocked-message list (own background and
     * icon colours); no setting selects it, so it uses the dark style.
     */
    BLACK(R.style.AppTheme_Dark);

    private final int styleResId;

    ThemeMode(int styleResId) {
        this.styleResId = styleResId;
    }

    public String value() {
        return name();
    }

    public int getStyleResId() {
        return styleResId;
    }

    public int getThemeRes() {
        return styleResId;
    }

    public int themeResId() {
        return styleResId;
    }

    public int getStyle() {
        return styleResId;
    }
}
