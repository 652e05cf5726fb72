package app.ads2;

/**
 * Boolean holder that can be shared and changed by reference. It starts as false.
 */
public final class MutableFlag {
    /**
     * Holds value for the flag.
     */
    public boolean value;
}
