package theme;

import co.caldeto.messenger.R;

/**
 * The colour scheme the user picks for bars, buttons, bubbles and avatars (the picker shows every
 * constant). {@link #value()} is what the settings row and a conversation's colour field store.
 */
public enum ColorScheme {
    DEFAULT(0xFF1E88E5, R.style.Scheme_DEFAULT),
    LIGHTEST(0xFFECEFF1, R.style.Scheme_LIGHTEST),
    LIGHTER(0xFFCFD8DC, R.style.Scheme_LIGHTER),
    LIGHT(0xFF90A4AE, R.style.Scheme_LIGHT),
    MEDIUM(0xFF607D8B, R.style.Scheme_MEDIUM),
    DARK(0xFF455A64, R.style.Scheme_DARK),
    DARKER(0xFF37474F, R.style.Scheme_DARKER),
    DARKEST(0xFF263238, R.style.Scheme_DARKEST),
    WHITE(0xFFFFFFFF, R.style.Scheme_WHITE),
    BLACK(0xFF000000, R.style.Scheme_BLACK),
    LIGHT_BASE(0xFFFFECB3, R.style.Scheme_LIGHT_BASE),
    LIGHT_BASE_ACCENT(0xFFFFB300, R.style.Scheme_LIGHT_BASE_ACCENT),
    DARK_BASE(0xFF3E2723, R.style.Scheme_DARK_BASE),
    DARK_BASE_ACCENT(0xFF8D6E63, R.style.Scheme_DARK_BASE_ACCENT),
    LIGHT_TINT(0xFFC8E6C9, R.style.Scheme_LIGHT_TINT),
    DARK_TINT(0xFF1B5E20, R.style.Scheme_DARK_TINT),
    LIGHT_ALT(0xFFE1BEE7, R.style.Scheme_LIGHT_ALT),
    DARK_ALT(0xFF4A148C, R.style.Scheme_DARK_ALT),
    /** Too pale to show on the light theme; dialogs swap it for LIGHT_SUBSTITUTE there. */
    LIGHT_EXCLUDED(0xFFFFF9C4, R.style.Scheme_LIGHT_EXCLUDED),
    LIGHT_SUBSTITUTE(0xFFFBC02D, R.style.Scheme_LIGHT_SUBSTITUTE),
    /** Too dark to show on the dark theme; dialogs swap it for DARK_SUBSTITUTE there. */
    DARK_EXCLUDED(0xFF212121, R.style.Scheme_DARK_EXCLUDED),
    DARK_SUBSTITUTE(0xFF757575, R.style.Scheme_DARK_SUBSTITUTE),
    ACCENT(0xFFE53935, R.style.Scheme_ACCENT),
    /** Set as the pending scheme while the image viewer is open. */
    IMAGE_VIEWER(0xFF101010, R.style.Scheme_IMAGE_VIEWER);

    private final int color;
    private final int style;

    ColorScheme(int color, int style) {
        this.color = color;
        this.style = style;
    }

    public String value() {
        return name();
    }

    public int getColor() {
        return color;
    }

    public int getPrimaryColor() {
        return color;
    }

    /**
     * A darker shade of the colour (each channel at 80 %), used for strokes and edges.
     */
    public int getAccentColor() {
        int r = (int) (((color >> 16) & 0xFF) * 0.8f);
        int g = (int) (((color >> 8) & 0xFF) * 0.8f);
        int b = (int) ((color & 0xFF) * 0.8f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * The scheme's style resource (its colour as the theme's primary and accent colour), which
     * AppUtils.applyStyle applies.
     */
    public int getStyle() {
        return style;
    }

    /**
     * The colours are fixed values, so there is nothing to reload; callers may refresh the scheme
     * before reading its colours.
     */
    public void refresh() {
    }

    /**
     * True for a pale colour (perceived brightness above 60 %): text and bar icons on it must be
     * dark. AdsState.getLightSchemes() holds exactly these schemes.
     */
    public boolean isLight() {
        return isLight(color);
    }

    /** The same test for any colour (MessageUtils picks text colours on a background with it). */
    public static boolean isLight(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (0.299f * r + 0.587f * g + 0.114f * b) / 255f > 0.6f;
    }
}
