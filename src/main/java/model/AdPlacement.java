package model;

/**
 * Source of a shown ad, as the impression counters record it.
 */
public enum AdPlacement {
    ADMOB,
    HOUSE_AD;

    public String value() {
        return name();
    }
}
