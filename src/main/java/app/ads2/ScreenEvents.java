/*
 * Keeps shared static state for screen events, a SparseArray and an atomic id counter. Events are
 * delivered by posting a ListenerEventRunnable to the main thread.
 */
package app.ads2;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import app.internal.MainThread;

public abstract class ScreenEvents {

    public static final SparseArray screenEvents = new SparseArray();
    public static final AtomicInteger nextRequestId = new AtomicInteger();

    public static void logEvent(int requestId, int eventType) {
        // ScreenViewFactory passes -1 when the "aid" argument is missing, so such events are
        // dropped here.
        if (requestId == -1) {
            // Don't log events for ads we don't know about.
            return;
        }
        // Delivery is asynchronous: the event reaches listeners later on the main thread.
        MainThread.post(new ListenerEventRunnable(eventType, requestId));
    }

}
