package types;

/**
 * Read status of a sent multimedia message, as its read report gives it.
 */
public enum ReportFlag {
    READ,
    NOT_READ,
    PENDING,
    DELIVERED;

    public String code() {
        return name();
    }

    public String getValue() {
        return name();
    }
}
