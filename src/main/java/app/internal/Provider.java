package app.internal;

/**
 * Supplies a value through get().
 */
public interface Provider {
    /**
     * May return null; LazyProvider then calls again on the next get().
     */
    Object get();
}
