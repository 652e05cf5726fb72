package model;

/**
 * The premium plan PremiumActivity sells.
 */
public enum PremiumSource {
    ONE_TIME,
    SUBSCRIPTION;

    /**
     * Sent by the options menu, PremiumActivity's only caller; the screen sells only the two plans
     * above and defaults to the one-time purchase.
     */
    public static final PremiumSource MENU = ONE_TIME;

    public String value() {
        return name();
    }
}
