/*
 * Waits for the message queue to go idle, then shows the alert for the stored activity, request
 * and loader; returning false removes the handler after this one run.
 */
package app.ads2;

import android.app.Activity;
import android.os.MessageQueue;

import app.analytics.AlertMessage;

public final class IdleCallback implements MessageQueue.IdleHandler {
    public final Activity activity;
    public final AlertMessage request;
    public final AlertLoader loader;

    public IdleCallback(Activity activity, AlertMessage request, AlertLoader loader) {
        this.activity = activity;
        this.request = request;
        this.loader = loader;
    }

    @Override
    public final boolean queueIdle() {
        Alerts.show(activity, request, loader);
        return false; // Don't keep the handler.
    }
}
