/*
 * Relays resume, pause and destroy events to the listeners that the registry keeps per activity in
 * listenersByActivity. Resume and pause call onResume or onPause on each listener, which must be
 * an AdViewCallbacks or the cast fails. Destroy removes the activity's entry from the map. The
 * other lifecycle events are ignored.
 */
package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import ads.AdViewCallbacks;

public final class ActivityResumePauseDispatcher implements Application.ActivityLifecycleCallbacks {
    public final ActivityLifecycleTracker2 registry;

    public ActivityResumePauseDispatcher(ActivityLifecycleTracker2 registry) {
        this.registry = registry;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // A null result means no listener was ever registered for this activity, and the empty
        // list turns the loop into a no-op.
        Set<ActivityListener> listeners = (Set<ActivityListener>) registry.listenersByActivity.get(activity);
        // Iterating over a copy lets a listener add or remove listeners for this activity during
        // its callback without a ConcurrentModificationException on the live set.
        for (ActivityListener listener : listeners == null ? Collections.<ActivityListener>emptyList() :
                new ArrayList<ActivityListener>(listeners)) {
            ((AdViewCallbacks) listener).onResume();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Set<ActivityListener> listeners = (Set<ActivityListener>) registry.listenersByActivity.get(activity);
        // Same copy-then-iterate pattern as for resume, so pause callbacks may also change the set
        // safely.
        for (ActivityListener listener : listeners == null ? Collections.<ActivityListener>emptyList() :
                new ArrayList<ActivityListener>(listeners)) {
            ((AdViewCallbacks) listener).onPause();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Removing the entry keeps the map from holding the destroyed activity and its listeners
        // after the activity is gone.
        Set<ActivityListener> listeners = (Set<ActivityListener>) registry.listenersByActivity.remove(activity);
        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                // Listeners are only dropped here, nothing is called on them.
            }
        }
    }
}
