package ads;

import android.content.Context;
import android.util.Log;

import app.ads2.AdConfig;
import app.ads2.AdManager;
import app.ads2.RemoteSettings;
import app.internal.AppBrainPrefs;
import app.internal.LazyProvider;
import app.internal.Logger;
import app.internal.PendingRunnables;

import java.util.List;

/**
 * This is used to create an Interstitial (full screen) ad which may then be shown.
 */
public class InterstitialBuilder {

    /**
     * Field initializers run before the constructor body, so options is still null here. The
     * provider must not call get() until construction ends.
     */
    private final LazyProvider<AdManager> lazyAdManager = new LazyProvider<AdManager>(new AdManagerProvider(this));
    private final AdOptions options;
    private volatile Runnable pendingAction;

    /**
     * Instances come only from create() or createDefault().
     */
    private InterstitialBuilder(AdOptions builder) {
        this.options = builder;
    }

    /** Returns the options of an InterstitialBuilder. */
    static AdOptions optionsOf(InterstitialBuilder builder) {
        return builder.options;
    }

    static LazyProvider<AdManager> adManagerSupplierOf(InterstitialBuilder builder) {
        return builder.lazyAdManager;
    }

    static Runnable pendingActionOf(InterstitialBuilder builder) {
        return builder.pendingAction;
    }

    /**
     * This will create an InterstitialBuilder with default options.
     */
    public static InterstitialBuilder createDefault() {
        return create(new AdOptions());
    }

    /**
     * This will create an InterstitialBuilder with custom AdOptions.
     * @param options the AdOptions that specify the behavior of an InterstitialBuilder ad.
     */
    public static InterstitialBuilder create(AdOptions options){
        return new InterstitialBuilder(options);
    }

    /**
     * Preloads the ad. If the prefs are not ready yet, the preload is queued until they are.
     */
    public InterstitialBuilder initialize(Context context) {
        AppBrainPrefs prefs = AppBrainPrefs.instance;
        AdManagerInitializer initializer = new AdManagerInitializer(this, context);
        Logger.check("AppBrainPrefs init not called", prefs.state != 1);
        PendingRunnables pending = prefs.pendingRunnables;
        // Under the pending list's lock, any state other than 3 queues the initializer and
        // returns.
        synchronized (pending) {
            if (pending.prefs.state != 3) {
                pending.runnables.add(initializer);
                return this;
            }
        }
        // Otherwise it runs now on the calling thread, after the lock is released.
        initializer.run();
        return this;
    }

    /**
     * Tries to show an interstitial ad.
     * @param context The android context.
     * @return true if the ad was shown, false if not
     */
    public boolean showInterstitial(Context context) {
        List configs = AdConfig.configs;
        // Without a remote iskip value, the skip percentage is 0.0.
        return show(context, RemoteSettings.getRemoteDouble("iskip", 0.0));
    }

    /** Calls the AdManager to show an ad. */
    final boolean show(Context context, double percentSkip) {
        // get() obtains the manager through AdManagerProvider, which builds it from the current
        // options.
        return lazyAdManager.get().show(context, null, percentSkip, null);
    }

    /**
     * Sets an AdId to use when showing the interstitial. Non-interstitial AdIds are rejected.
     */
    public InterstitialBuilder setAdId(AdId adId){
        // A null adId passes and clears any earlier one. A non-interstitial adId is logged and the
        // earlier value is kept.
        if (adId != null && !adId.isInterstitial()) {
            final String message = "Cannot set non-interstitial adId " + adId + " on InterstitialBuilder. AdId was not set.";
            // Reported both to the internal logger and to logcat at ERROR level.
            Logger.logError("", new IllegalStateException(message));
            Log.println(Log.ERROR, "AppBrain", message);
            return this;
        }

        options.setExitListener(adId);
        return this;
    }

    /**
     * Set the app title shown in the ad.
     */
    public InterstitialBuilder setTitle(String title){
        // AdOptions truncates titles longer than 20 characters.
        options.setTitle(title);
        return this;
    }

    /** Sets an InterstitialListener. */
    public InterstitialBuilder setListener(InterstitialListener listener) {
        // A repeat call only logs, and the new listener still replaces the earlier one.
        if (options.getListener() != null) {
            Log.println(Log.ERROR, "AppBrain", "You should only call either setListener() or setFinishOnExit() once");
        }
        options.setListener( listener);
        return this;
    }

    /** Set the display mode to use. Default is FULLSCREEN. */
    public InterstitialBuilder setDisplayMode(AdOptions.DisplayMode displayMode) {
        options.setDisplayMode( displayMode);
        return this;
    }
}
