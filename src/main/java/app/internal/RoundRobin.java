/*
 * Cycles an index through 0 to size-1; because index starts at -1, advance(3) gives 0, then 1, 2
 * and 0 again.
 */
package app.internal;

public final class RoundRobin {
    // Instantiated once when the class is loaded.
    static {
        new BoundedLinkedHashMap();
    }

    public final Source source;
    public int index = -1;

    public RoundRobin(Source source) {
        this.source = source;
    }

    public final synchronized void advance(int size) {
        index = (index + 1) % size;
    }
}
