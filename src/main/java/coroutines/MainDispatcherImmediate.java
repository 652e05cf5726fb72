/*
 * Dispatcher that always asks for dispatch and is its own immediate variant, with toString left to
 * the superclass.
 */
package coroutines;

public final class MainDispatcherImmediate extends m3.o_2 implements ImmediateCapable {
    @Override
    public boolean isDispatchNeeded() {
        return true;
    }

    @Override
    public MainDispatcherImmediate getImmediate() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
