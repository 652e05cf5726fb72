package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;

import ads.AdId;
import ads.InterstitialListener;
import app.analytics.RequestType;
import app.analytics.SamplingConfig;
import app.internal.AppBrainPrefs;
import app.internal.Logger;
import app.internal.MainThread;
import app.internal.PrefStore;
import app.internal.PrefsEditor;

/**
 * Drives one ad id through preload, cooldown and show. The state codes are listed on the state
 * field, and the cooldown windows are shared through the static cache.
 */
public final class InterstitialBuilder {
  // A global cache to make sure we don't show ads too often
  public static final CooldownStore cache = new CooldownStore();
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final ScheduledPreload preloadTask = new ScheduledPreload(this);
  public final InterstitialOptions initialRequest;
  public final SamplingConfig config;
  public final InterstitialListener callback;
  public final Runnable failureCallback;
  public app.ads2.InterstitialListener wrappedListener;
  // 1 idle, 2 and 4 preload pending (4 scheduled), 3 preloaded, 5 and 6 showing,
  // 7 showing with a preload queued for when it closes
  public int state = 1;
  public boolean preloadRequested;
  public InterstitialOptions currentRequest;
  public Activity activity;
  public long lastLoadTime;

  /**
   * @param failureCallback Will be executed on the main thread when showing the interstitial fails.
   */
  public InterstitialBuilder(
      InterstitialOptions initialRequest, SamplingConfig config, InterstitialListener callback, Runnable failureCallback) {
    this.initialRequest = initialRequest;
    this.currentRequest = initialRequest;
    this.config = config;
    this.failureCallback = failureCallback;
    this.callback = callback;
  }

  public synchronized boolean show(Context context, SamplingConfig config, double pValue, RequestType requestType) {
    attachActivity(context);
    if (tryShow(config, pValue, requestType)) {
      return true;
    }
    // If it fails, notify the listener
    if (failureCallback != null) {
      MainThread.handler.post(failureCallback);
    }
    return false;
  }

  /**
   * Called when the interstitial of the given listener is dismissed. We use synchronized(this) to
   * make sure callbacks from the same loaded ad will execute in order.
   */
  public synchronized boolean onDismissed(app.ads2.InterstitialListener listener) {
    // Callbacks from a listener that a later load replaced are ignored.
    if (listener != wrappedListener) {
      return false;
    }
    if (!isShowing()) {
      Logger.logError("", new IllegalStateException("Unexpected state in onInterstitialDismissed: " + AdState.name(state)));
      return false;
    }
    // Remove preload tasks that might be scheduled.
    handler.removeCallbacks(preloadTask);
    int oldState = state;
    // The state is reset to idle before preload() runs, so preload() does not see a showing state
    // and requeue itself as state 7.
    state = 1;

    if (oldState == 7) {
      // A preload was requested while showing; run it now.
      preload();
    } else if (oldState == 6 && preloadRequested) {
      Log.println(Log.WARN, "AppBrain", "Preloaded InterstitialBuilder is being reused unpreloaded, forcing preload now.");
      preload();
    }
    return true;
  }

  /**
   * Starts preloading the interstitial.
   *
   * @return true if preloading was started.
   */
  public boolean loadInterstitial(String preloadSite) {
    boolean allowed = ActivityHooks.instance.isEnabled() && SdkState.isInitialized();
    // Throttle on the time of the last load and on the sampling probability
    if (allowed && config != null) {
      PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
      long lastIntLoadTime = prefs.getLong("last_intload_time", 0L);
      long now = System.currentTimeMillis();
      if (lastIntLoadTime > now) {
        // The stored time lies in the future; reset it
        AppBrainPrefs.applyOrCommit(new PrefsEditor(prefs).putLong("last_intload_time", 0L));
      } else if (lastIntLoadTime > now - config.getInterval()) {
        // Example: with a 60000 ms minimum interval and a load stored 30 s ago, loading is
        // refused.
        allowed = false;
      }
      // Math.random() is in [0, 1), so a probability of 1 or more always passes and 0 or less
      // never does.
      if (allowed && !(Math.random() < config.getSampleFactor())) {
        allowed = false;
      }
    }
    // If hooking is not enabled, or we are throttling, don't try and preload
    if (!allowed) {
      // A refused load still replaces wrappedListener and leaves the builder idle, so the next
      // show tries to load again.
      handler.removeCallbacks(preloadTask);
      state = 1;
      wrappedListener = new app.ads2.InterstitialListener(this);
      cache.clear(currentRequest.adId);
      if (callback != null) {
        MainThread.handler.post(new NoFillNotifier(this));
      }
      return false;
    }

    handler.removeCallbacks(preloadTask);
    // The builder is marked preloaded at once. tryShow continues right after its on-demand
    // loadInterstitial call.
    state = 3;
    wrappedListener = new app.ads2.InterstitialListener(this);

    if (!TextUtils.isEmpty(preloadSite)) {
      // Make sure we don't add the same custom analytics again
      if (currentRequest.customAnalytics == null || !currentRequest.customAnalytics.contains(preloadSite)) {
        // Example: "a=1" plus "not_preloaded" gives "a=1&not_preloaded". The check above is a
        // substring match.
        String customAnalytics = TextUtils.isEmpty(currentRequest.customAnalytics)
          ? preloadSite : currentRequest.customAnalytics + "&" + preloadSite;
        currentRequest = new InterstitialOptions(currentRequest, customAnalytics);
      }
    }

    CooldownStore store = cache;
    AdId adId = currentRequest.adId;
    synchronized (store) {
      // Dropping the window ends this ad id's cooldown, so getRemainingCooldown returns 0 until a
      // new window is stored.
      store.windows.remove(adId);
    }

    if (callback != null) {
      MainThread.handler.post(new CallbackNotifier(this));
    }
    return true;
  }

  public boolean tryShow(SamplingConfig config, double pValue, RequestType requestType) {
    Objects.toString(requestType);
    Objects.toString(config);

    // If we are in an intermediate state, don't show it
    if (state == 2 || state == 4) {
      Log.println(Log.INFO, "AppBrain", "Interstitial is still preloading.");
      return false;
    }

    // If an interstitial is already visible, don't try to show it.
    if (isShowing()) {
      Log.println(Log.INFO, "AppBrain", "Interstitial is already showing.");
      return false;
    }

    // Still within the cooldown window, stop processing.
    long delay = getRemainingCooldown();
    if (delay > 0) {
      Log.println(Log.INFO, "AppBrain", "Interstitial will be ready again in " + delay / 1000.0 + " sec.");
      return false;
    }

    boolean wasPreloaded = false;
    if (state == 3) {
      wasPreloaded = true;
    } else {
      Log.println(Log.INFO, "AppBrain", "Interstitial is not yet preloaded. Preloading now.");
      currentRequest = initialRequest;
      // This 0 is what gets written as last_intload_time below, so an on-demand load does not
      // throttle the next loadInterstitial.
      lastLoadTime = 0;
      if (!loadInterstitial("not_preloaded")) {
        return false;
      }
    }
    Logger.check("Wrapped listener should always be initialized", wrappedListener != null);
    OfferThrottle throttle = Limiters.limiter;
    long loadTime = lastLoadTime;
    boolean allowed;
    // The check and both timestamp writes share the limiter lock, so two shows cannot both pass
    // before the timestamps are written.
    synchronized (throttle) {
      allowed = OfferThrottle.isAllowed("last_offer_time", config);
      if (allowed) {
        PrefStore prefs = AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs();
        // The load time is persisted only when the ad is actually shown.
        SharedPreferences.Editor editor = new PrefsEditor(prefs).putLong("last_intload_time", loadTime);
        long now = System.currentTimeMillis();
        AppBrainPrefs.applyOrCommit(editor.putLong("last_offer_time", now));
      }
    }
    if (allowed) {
      // Show the interstitial
      int newState = wasPreloaded ? 5 : 6;
      handler.removeCallbacks(preloadTask);
      state = newState;
      MainThread.handler.post(new InterstitialLauncher(activity, config != null, currentRequest, wrappedListener, pValue, requestType));
      return true;
    }

    // The throttle refused the show. The state stays 3, so a later show can reuse this load.
    return false;
  }

  /**
   * Reads the cache to see how long it is until the user can load another ad.
   */
  public long getRemainingCooldown() {
    CooldownStore store = cache;
    AdId adId = currentRequest.adId;
    synchronized (store) {
      TimeWindow window = (TimeWindow) store.windows.get(adId);
      if (window != null) {
        long now = SystemClock.elapsedRealtime();
        long end = window.startTime + window.windowMs;
        // Windows that ended more than 30 minutes ago are ignored
        if (now <= 1800000L + end) {
          // Example: start 10000 and window 2000 at now 11500 leave 500 ms. At 12500 the result is
          // clamped to 0.
          long remaining = end - SystemClock.elapsedRealtime();
          if (remaining < 0) {
            return 0;
          }
          return remaining;
        }
      }
      return 0;
    }
  }

  /**
   * Preloads the interstitial if possible.
   */
  public void preload() {
    // This is set even when the preload is ignored below, so a dismiss from state 6 still forces a
    // preload.
    preloadRequested = true;
    // Check if we have already preloaded
    switch (state) {
      case 2:
      case 3:
      case 4:
      case 7:
        Log.println(Log.WARN, "AppBrain", "Interstitial already preloaded, ignoring preload");
        return;
      case 5:
      case 6:
        Log.println(Log.INFO, "AppBrain", "Interstitial is showing, preload is scheduled for when interstitial is closed.");
        handler.removeCallbacks(preloadTask);
        state = 7;
        return;
      default:
        // pass
    }
    // Only set lastLoadTime here, so that it affects the throttling when showing
    long delay = getRemainingCooldown();
    if (delay > 0) {
      Log.println(Log.INFO, "AppBrain", "Scheduling preload in " + delay / 1000.0 + " sec.");
      handler.removeCallbacks(preloadTask);
      // State 4 stops tryShow until the delayed preloadTask runs.
      state = 4;
      handler.postDelayed(preloadTask, delay);
      return;
    }

    lastLoadTime = System.currentTimeMillis();
    InterstitialOptions.validateAdId(currentRequest.adId);
    // This drops any custom analytics that an earlier loadInterstitial appended.
    currentRequest = initialRequest;
    loadInterstitial(null);
  }

  public boolean isShowing() {
    // State 7 counts as showing; it only adds the queued preload.
    return state == 5 || state == 6 || state == 7;
  }

  public void attachActivity(Context context) {
    Activity currentActivity = MainThread.getActivity(context);
    // One activity per builder is expected, and a different activity is reported through
    // Logger.check.
    Logger.check("InterstitialBuilder used with multiple activities", activity == null || activity == currentActivity);
    activity = currentActivity;
  }
}
