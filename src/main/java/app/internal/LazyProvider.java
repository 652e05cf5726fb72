/*
 * Loads the source's value on the first get() and caches it; double-checked locking on this
 * instance means only one thread calls source.get() at a time.
 */
package app.internal;

/**
 * A provider that syncs its call of get().
 */
public final class LazyProvider implements Provider {
    public final Provider source;
    public volatile Object value;
    public volatile boolean initialized = false;

    public LazyProvider(Provider source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        Object value = this.value;
        // A null result is never stored, so source.get() runs again on every later call.
        if (value == null) {
            synchronized (this) {
                value = this.value;
                if (value == null) {
                    value = source.get();
                    this.value = value;
                    initialized = true;
                }
            }
        }
        return value;
    }
}
