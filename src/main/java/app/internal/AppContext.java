package app.internal;

import android.content.Context;

public abstract class AppContext {
    public static volatile Context context;

    /** @return The stored application context; throws if it has not been set yet. */
    public static Context getContext() {
        // Reads the volatile field once, so the null check and the return see the same value.
        Context context = AppContext.context;
        if (context == null) {
            throw new IllegalStateException("AppContext.get() called before init()");
        }
        return context;
    }
}
