package model;

/**
 * Order of the conversation list. SortActivity offers every constant (named by toString) and stores
 * {@link #value()}; MainActivity reads it back. DATE_DESCENDING is the default.
 */
public enum SortOrder {
    DATE_DESCENDING,
    DATE_ASCENDING,
    NAME_ASCENDING,
    NAME_DESCENDING,
    RATING;

    public String value() {
        return name();
    }
}
