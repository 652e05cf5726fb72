/*
 * Gives debug names to the loaded main dispatcher and to its immediate variant; any other
 * dispatcher gets null.
 */
package coroutines;

import app.dispatch.MainDispatcherLoader;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcherBase extends CoroutineDispatcher {
    public abstract MainDispatcherBase getImmediate();

    protected final String debugName() {
        MainDispatcherBase main = MainDispatcherLoader.mainDispatcher;
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainDispatcherBase immediate = null;
        // A main dispatcher that throws UnsupportedOperationException here is treated as having no
        // immediate variant, so the result falls through to null.
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
            // the main dispatcher has no immediate variant
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }
}
