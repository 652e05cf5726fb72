/*
 * Abstract step with one process method; its text form is the simple class name, "@" and the hex
 * address.
 */
package app.dispatch;

import kotlinx.coroutines.DebugStringsKt;

public abstract class Resumption {
    public abstract Object process(Object obj);

    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this);
    }
}
