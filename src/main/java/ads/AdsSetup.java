package ads;

import android.content.Context;

import app.ads2.ActivityHooks;
import app.ads2.NoOpListener;
import app.internal.MainThread;
import app.setup.ContextRunnable;

public abstract class AdsSetup {
    /**
     * Returns the shared event logger, or a logger that does nothing when disabled.
     */
    public static EventLogger getEventLogger() {
        // Checked on every call, so one call's result may differ from a later one.
        if (ActivityHooks.instance.isEnabled()) {
            app.ads2.EventLogger logger;
            // The class lock makes creation happen once, so concurrent callers share the same
            // EventLogger.
            synchronized (app.ads2.EventLogger.class) {
                if (app.ads2.EventLogger.instance == null) {
                    app.ads2.EventLogger.instance = new app.ads2.EventLogger();
                }
                logger = app.ads2.EventLogger.instance;
            }
            return logger;
        }
        // Each disabled call gets a new no-op logger.
        return new NoOpListener();
    }

    /**
     * Posts the initialization for the given context to the main thread.
     * @param context Android Application or Activity context.
     */
    public static void initialize(final Context context) {
        MainThread.post(new ContextRunnable(context));
    }
}
