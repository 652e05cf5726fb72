/*
 * Forwards application-wide activity lifecycle callbacks to the shared ActivityHooks instance and
 * its parts. Creation, start and stop become tasks for the request state's TaskQueue, while resume
 * and pause become tasks for the session timer's queue. Each task is wrapped in an EnqueueRunnable
 * and handed to MainThread.post, so the queue is reached from the main thread and not directly
 * inside the callback. Start also remembers whether the previously started activity was counted,
 * and uses that to decide whether to post an ActivityStartRunnable to the worker.
 */
package app.ads2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.internal.EnqueueRunnable;
import app.internal.MainThread;
import app.internal.AppBrainPrefs;
import app.internal.TaskQueue;

/**
 * Keeps track of activity lifecycle changes.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityHooks tracker;

    public ActivityLifecycleTracker(ActivityHooks tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getClass() here serves only to throw a NullPointerException early if the framework
        // passes a null activity.
        activity.getClass();
        tracker.track(activity, true);

        // Check if we previously notified for this activity by checking the saved instance state.
        if (savedInstanceState == null && !AdConfig.isCounted(activity)) {
            AppBrainPrefs.INSTANCE.postToWorker(new ActivityStartTask(activity));
        }

        TaskQueue executor = tracker.requestState.timer;
        StartupTask task = new StartupTask(tracker.requestState, activity, savedInstanceState);
        // Null check on the queue before it is captured by the EnqueueRunnable.
        executor.getClass();
        MainThread.post(new EnqueueRunnable(executor, task));
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ForegroundTracker foreground = tracker.foreground;
        boolean counted = AdConfig.isCounted(activity);
        // The worker task is posted only when neither this activity nor the previously started one
        // is counted; for example, two uncounted activities started in a row post twice, while an
        // uncounted one after a counted one posts nothing.
        if (!counted && !foreground.previousCounted) {
            AppBrainPrefs.INSTANCE.postToWorker(new ActivityStartRunnable(activity));
        }
        foreground.previousCounted = counted;

        AdRequestState requestState = tracker.requestState;
        // This repeats the same isCounted check; its result goes to the comeback task, separate
        // from the foreground bookkeeping above.
        boolean countedForRequests = AdConfig.isCounted(activity);
        TaskQueue executor = requestState.timer;
        ComebackRunnable task = new ComebackRunnable(requestState, activity, countedForRequests);
        executor.getClass();
        MainThread.post(new EnqueueRunnable(executor, task));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Resume and pause use the session timer's queue, unlike create, start and stop, which use
        // the request state's timer queue.
        TaskQueue executor = tracker.sessionTimer.executor;
        ActivityResumeRunnable task = new ActivityResumeRunnable(tracker.sessionTimer, activity);
        executor.getClass();
        MainThread.post(new EnqueueRunnable(executor, task));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        TaskQueue executor = tracker.sessionTimer.executor;
        ActivityPauseTask task = new ActivityPauseTask(tracker.sessionTimer, activity);
        executor.getClass();
        MainThread.post(new EnqueueRunnable(executor, task));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        TaskQueue executor = tracker.requestState.timer;
        ActivityStopTask task = new ActivityStopTask(tracker.requestState, activity);
        executor.getClass();
        MainThread.post(new EnqueueRunnable(executor, task));
    }

    /**
     * Saving state and destruction need no work from this tracker.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
