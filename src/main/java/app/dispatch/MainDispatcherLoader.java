/*
 * Finds the main coroutine dispatcher once, during class initialisation, and stores it in
 * mainDispatcher. It loads every MainDispatcherFactory through ServiceLoader, picks the one with
 * the highest load priority and asks it to create the dispatcher. If there is no factory or the
 * result is null, it throws IllegalStateException via DispatcherSupport. Any throwable on the way
 * leaves the static initialiser, so the class fails to initialise.
 */
package app.dispatch;

import coroutines.MainDispatcherBase;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.internal.SystemPropsKt;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class MainDispatcherLoader {

    public static final MainDispatcherLoader INSTANCE = new MainDispatcherLoader();
    public static final MainDispatcherBase mainDispatcher;

    static {
        // The returned value is discarded.
        SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
        mainDispatcher = INSTANCE.loadMainDispatcher();
    }

    private MainDispatcherLoader() {
    }

    private final MainDispatcherBase loadMainDispatcher() {
        try {
            List factories = SequencesKt.toList(SequencesKt.asSequence(
                    ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
            // Pick the factory with the highest load priority
            Iterator iterator = ((Iterable) factories).iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                        // The strict comparison keeps the earliest factory on ties: priorities 1,
                        // 3, 3 select the second.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            MainDispatcherFactory factory = (MainDispatcherFactory) best;
            if (factory != null) {
                MainDispatcherBase dispatcher = DispatcherSupport.tryCreateDispatcher(factory, factories);
                if (dispatcher != null) {
                    return dispatcher;
                }
            }
            // Mask 3 nulls both arguments, so this throws IllegalStateException, which the catch
            // below receives.
            DispatcherSupport.propagateOrMissing$default(null, null, 3, null);
            return null;
        } catch (Throwable th) {
            // Mask 2 keeps th, so the caught throwable, including the IllegalStateException from
            // above, is rethrown unchanged.
            DispatcherSupport.propagateOrMissing$default(th, null, 2, null);
            return null;
        }
    }
}
