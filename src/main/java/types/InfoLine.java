package types;

/**
 * The extra lines AboutActivity shows below the version, one per constant, in declaration order.
 * {@link #value()} is the line's string resource.
 */
public enum InfoLine {
    ;

    private final int text;

    InfoLine(int text) {
        this.text = text;
    }

    public int value() {
        return text;
    }
}
