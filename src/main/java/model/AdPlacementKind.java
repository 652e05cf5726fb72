package model;

/**
 * Format of a shown ad, as the impression counters record it.
 */
public enum AdPlacementKind {
    NATIVE,
    INTERSTITIAL;

    public String value() {
        return name();
    }
}
