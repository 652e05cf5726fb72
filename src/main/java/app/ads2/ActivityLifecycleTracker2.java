/*
 * Keeps, for each activity, the set of ad-view callbacks that should receive its lifecycle events,
 * and installs one application-wide dispatcher the first time it is needed. register finds the
 * activity by walking up from the ad view through its parents. On the first successful lookup it
 * creates the shared instance and registers an ActivityResumePauseDispatcher. It then adds the
 * callbacks to that activity's set.
 */
package app.ads2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import api.AdRequest;
import ads.AdViewCallbacks;
import app.internal.MainThread;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityLifecycleTracker2 {
    public static ActivityLifecycleTracker2 instance;
    /**
     * Keys are held weakly, so an activity's entry can be dropped once nothing else references the
     * activity; each value is a HashSet of callbacks.
     */
    public final WeakHashMap listenersByActivity = new WeakHashMap();

    /**
     * Returns the callbacks it was given in every case, whether or not they were stored.
     */
    public static LifecycleListener register(AdRequest adView, AdViewCallbacks callbacks) {
        Activity activity;
        View view = adView;
        // Walk up the view tree until a context resolves to an activity
        while (true) {
            activity = MainThread.getActivity(view.getContext());
            ViewParent parent = view.getParent();
            // The loop ends when a context resolves to an activity or when the parent is not a
            // View (as at the root of the hierarchy), so it cannot climb past the top.
            if (activity != null || !(parent instanceof View)) {
                break;
            }
            view = (View) parent;
        }
        if (activity == null) {
            Log.println(Log.WARN, "AppBrain", "Activity not found from Context, couldn't register lifecycle listener. Mediated ads may not work optimally.");
            return callbacks;
        }
        if (instance == null) {
            ActivityLifecycleTracker2 tracker = new ActivityLifecycleTracker2();
            instance = tracker;
            activity.getApplication()
                    .registerActivityLifecycleCallbacks(
                            new ActivityResumePauseDispatcher(tracker)
                    );
        }
        ActivityLifecycleTracker2 tracker2 = instance;
        tracker2.getClass();
        // A destroyed activity gets no further lifecycle calls, so its callbacks are not stored.
        if (activity.isDestroyed()) {
            return callbacks;
        }
        Set listeners = (Set) tracker2.listenersByActivity.get(activity);
        if (listeners == null) {
            listeners = new HashSet();
            tracker2.listenersByActivity.put(activity, listeners);
        }
        // Because this is a set, registering the same callbacks twice leaves a single entry.
        listeners.add(callbacks);
        return callbacks;
    }
}
