package theme;

/**
 * The colour scheme the user picks for bars, buttons, bubbles and avatars (the picker shows every
 * constant). {@link #value()} is what the settings row and a conversation's colour field store.
 */
public enum ColorScheme {
    DEFAULT(0xFF1E88E5),
    LIGHTEST(0xFFECEFF1),
    LIGHTER(0xFFCFD8DC),
    LIGHT(0xFF90A4AE),
    MEDIUM(0xFF607D8B),
    DARK(0xFF455A64),
    DARKER(0xFF37474F),
    DARKEST(0xFF263238),
    WHITE(0xFFFFFFFF),
    BLACK(0xFF000000),
    LIGHT_BASE(0xFFFFECB3),
    LIGHT_BASE_ACCENT(0xFFFFB300),
    DARK_BASE(0xFF3E2723),
    DARK_BASE_ACCENT(0xFF8D6E63),
    LIGHT_TINT(0xFFC8E6C9),
    DARK_TINT(0xFF1B5E20),
    LIGHT_ALT(0xFFE1BEE7),
    DARK_ALT(0xFF4A148C),
    /** Too pale to show on the light theme; dialogs swap it for LIGHT_SUBSTITUTE there. */
    LIGHT_EXCLUDED(0xFFFFF9C4),
    LIGHT_SUBSTITUTE(0xFFFBC02D),
    /** Too dark to show on the dark theme; dialogs swap it for DARK_SUBSTITUTE there. */
    DARK_EXCLUDED(0xFF212121),
    DARK_SUBSTITUTE(0xFF757575),
    ACCENT(0xFFE53935),
    /** Set as the pending scheme while the image viewer is open. */
    IMAGE_VIEWER(0xFF101010);

    private final int color;

    ColorScheme(int color) {
        this.color = color;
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
     * The colour that AppUtils.applyStyle spreads to the screen-wide styled parts.
     */
    public int getStyle() {
        return color;
    }

    /**
     * The colours are fixed values, so there is nothing to reload; callers may refresh the scheme
     * before reading its colours.
     */
    public void refresh() {
    }

    /**
     * True for a pale colour (perceived brightness above 60 %): text and bar icons on it must be
     * dark. AdsState.getCriticalEvents() holds exactly these schemes.
     */
    public boolean isLight() {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return (0.299f * r + 0.587f * g + 0.114f * b) / 255f > 0.6f;
    }
}
