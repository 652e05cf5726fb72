package types;

/**
 * The option a MoreOptionsActivity row opens its OptionDialog with.
 */
public enum OptionType {
    FIRST,
    SECOND,
    FOURTH
}
