package types;

/**
 * Shape of a stored block entry as EditUrlDialog reads it: a plain number, a pattern found as is,
 * or one rewritten from an "ends with", "contains" or "starts with" rule.
 */
public enum DialogStyle {
    plain,
    detected,
    rewritten,
    extracted,
    stripped
}
