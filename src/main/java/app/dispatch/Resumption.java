package app.dispatch;

import coroutines.DebugStrings;

public abstract class Resumption {
    public abstract Object process(Object obj);

    public String toString() {
        return DebugStrings.classSimpleName(this) + "@" + DebugStrings.hexAddress(this);
    }
}
