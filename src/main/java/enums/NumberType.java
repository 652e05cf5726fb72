package enums;

/**
 * How a blocked-number entry matches: the number itself, a pattern, or a number the sender's
 * starts with, ends with or contains.
 */
public enum NumberType {
    PLAIN,
    PATTERN,
    STARTS_WITH,
    ENDS_WITH,
    CONTAINS
}
