/*
 * Service interface found by MainDispatcherLoader through ServiceLoader. The factory with the
 * highest load priority creates the dispatcher and receives the full list of factories found.
 */
package app.dispatch;

import coroutines.MainDispatcherBase;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface MainDispatcherFactory {
    MainDispatcherBase createDispatcher(List list) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;

    int getLoadPriority();

    /**
     * The hint is passed to propagateOrMissing when createDispatcher fails.
     */
    String getHint();
}
