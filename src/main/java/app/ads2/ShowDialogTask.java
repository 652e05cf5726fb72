/*
 * Shows the alert dialog for an activity when run, and does nothing if MainThread.isFinishing
 * reports the activity as finishing.
 */
package app.ads2;

import android.app.Activity;

import app.analytics.AlertMessage;
import app.internal.MainThread;

public final class ShowDialogTask implements Runnable {
	public final Activity activity;
	public final AlertMessage listener;

	public ShowDialogTask(Activity activity, AlertMessage listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (MainThread.isFinishing(activity)) {
			return;
		}
		AlertDialogHelper.show(activity, listener);
	}
}
