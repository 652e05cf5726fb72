package app.setup;

import android.content.Context;

import app.ads2.ActivityHooks;

/**
 * Stand-in for the ad SDK's missing core: the start-up that AdsSetup.initialize posts to the
 * main thread.
 */
public final class ContextRunnable implements Runnable {
    private final Context context;

    public ContextRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ActivityHooks.instance.init(context);
    }
}
