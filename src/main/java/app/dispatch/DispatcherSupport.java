/*
 * Helpers for loading the main coroutine dispatcher. A failed factory call rethrows its original
 * throwable unchanged, and a missing factory ends in an IllegalStateException; isMissingDispatcher
 * tells whether a dispatcher's immediate form is a MissingDispatcher.
 */
package app.dispatch;

import coroutines.MainDispatcherBase;
import kotlin.KotlinNothingValueException;

import java.util.List;

public abstract class DispatcherSupport {
    public static final boolean isMissingDispatcher(MainDispatcherBase dispatcher) {
        return dispatcher.getImmediate() instanceof MissingDispatcher;
    }

    /**
     * The return type is Void, but every call throws.
     */
    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    static final MissingDispatcher propagateOrMissing(Throwable th, String str) {
        // A non-null throwable is rethrown as is, checked ones included, so the original failure
        // reaches the caller unwrapped.
        if (th != null) {
            throw sneakyThrow(th);
        }
        missingMainDispatcher();
        throw new KotlinNothingValueException();
    }

    static MissingDispatcher propagateOrMissing$default(Throwable th, String str, int mask, Object unused) {
        // Mask bits null out arguments: bit 1 drops th and bit 2 drops str. So mask 3 always ends
        // in the IllegalStateException, while mask 2 still rethrows th.
        return propagateOrMissing((mask & 1) != 0 ? null : th, (mask & 2) != 0 ? null : str);
    }

    public static final MainDispatcherBase tryCreateDispatcher(MainDispatcherFactory mainDispatcherFactory, List list) {
        try {
            return mainDispatcherFactory.createDispatcher(list);
        } catch (Throwable th) {
            // th is non-null here, so propagateOrMissing rethrows it and the caught throwable
            // leaves this method.
            return propagateOrMissing(th, mainDispatcherFactory.getHint());
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is unchecked at run time and gets around the checked-exception
        // rule; the RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
