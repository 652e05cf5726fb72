package ads;

/**
 * The size of a banner.
 */
public enum BannerSize {
    NONE(0),
    SMALL(2),
    MEDIUM(4),
    LARGE(8);

    /**
     * Sizes double from SMALL to LARGE (2, 4, 8), and NONE is 0.
     */
    public final int sizeDp;

    BannerSize(int sizeDp) {
        this.sizeDp = sizeDp;
    }
}
