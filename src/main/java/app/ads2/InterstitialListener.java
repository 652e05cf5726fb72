/*
 * Receives callbacks from the underlying interstitial ad, updates the owning InterstitialBuilder's
 * state and forwards events to owner.callback. Every callback except onCompleted first checks,
 * inside a lock on the owner, that this instance is still owner.wrappedListener, so events from a
 * replaced listener are dropped. State is read and changed under that lock, and the user callback
 * is called after the lock is released.
 */
package app.ads2;

import android.util.Log;

import app.internal.Logger;
import app.internal.MainThread;

/**
 * Listener for the base interstitial ad that forwards events to the owner's
 * callback while it is still the owner's current listener.
 */
public final class InterstitialListener implements ads.InterstitialListener {

  public final InterstitialBuilder owner;

  public InterstitialListener(InterstitialBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void onLoadFailed(final ads.InterstitialListener.LoadError code) {
    boolean calledListener = false;
    synchronized (owner) {
      if (this != owner.wrappedListener) {
        return;
      }
      if (owner.isShowing()) {
        Log.println(Log.WARN, "AppBrain",
            "Interstitial loading error while showing");
        // An error while showing counts as a dismissal; owner.onDismissed decides whether the
        // callback should hear of it.
        calledListener = owner.onDismissed(this);
      } else if (owner.state != 2) {
        Logger.error("", new IllegalStateException(
            "Unexpected state in onInterstitialFailedToLoad: "
                + AdState.name(owner.state)));
      } else {
        // Only state 2 accepts a failure: it is recorded for the ad id, the pending preloadTask is
        // cancelled and the state falls back to 1.
        InterstitialBuilder.cache.recordFailure(owner.currentRequest.adId);
        owner.handler.removeCallbacks(owner.preloadTask);
        calledListener = true;
        owner.state = 1;
      }
    }

    if (calledListener) {
      ads.InterstitialListener callback = owner.callback;
      if (callback != null) {
        callback.onLoadFailed(code);
      }
    }
  }

  @Override
  public final void onClicked() {
    synchronized (owner) {
      if (this != owner.wrappedListener) {
        return;
      }

      boolean showing = owner.isShowing();
      // Clicks are forwarded only while the owner is showing; otherwise the check rejects them and
      // the method returns.
      if (!Logger.check("Unexpected state in onInterstitialClick: "
          + AdState.name(owner.state), showing)) {
        return;
      }
    }

    ads.InterstitialListener callback = owner.callback;
    if (callback != null) {
      callback.onClicked();
    }
  }

  @Override
  public final void onShown() {
    synchronized (owner) {
      if (this != owner.wrappedListener) {
        return;
      }

      boolean showing = owner.isShowing();
      if (!Logger.check("Unexpected state in onInterstitialPresented: "
          + AdState.name(owner.state), showing)) {
        return;
      }
    }

    ads.InterstitialListener callback = owner.callback;
    if (callback != null) {
      callback.onShown();
    }
  }

  @Override
  public final void onDismissed() {
    synchronized (owner) {
      if (this != owner.wrappedListener) {
        return;
      }

      int state = owner.state;
      // Requires state 2; then the preloadTask is cancelled and the state becomes 3 before
      // onDismissed is forwarded.
      if (state != 2) {
        Logger.error("", new IllegalStateException(
            "Unexpected state in onInterstitialLoaded: "
                + AdState.name(state)));
        return;
      } else {
        owner.handler.removeCallbacks(owner.preloadTask);
        owner.state = 3;
      }
    }

    ads.InterstitialListener callback = owner.callback;
    if (callback != null) {
      callback.onDismissed();
    }
  }

  @Override
  public final void onCompleted(final boolean clicked) {
    // Has no wrappedListener check; owner.onDismissed(this) decides, and only then is onCompleted
    // forwarded and failureCallback posted to the main thread.
    final boolean calledListener = owner.onDismissed(this);
    if (calledListener) {
      ads.InterstitialListener callback = owner.callback;
      if (callback != null) {
        callback.onCompleted(clicked);
      }
      Runnable failureCallback = owner.failureCallback;
      if (failureCallback != null) {
        MainThread.handler.post(failureCallback);
      }
    }
  }
}
