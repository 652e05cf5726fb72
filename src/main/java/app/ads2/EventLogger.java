/*
 * Records a named custom event with an integer value as an AnalyticsEvent and queues it for
 * sending through PingStore. Nothing is recorded while the SDK is disabled or the remote "convoff"
 * setting is nonzero.
 */
package app.ads2;

import app.analytics.AnalyticsEvent;
import app.internal.EnqueueRunnable;
import app.internal.MainThread;
import app.internal.TaskQueue;

public final class EventLogger implements ads.EventLogger {

	public static EventLogger instance;

	@Override
	public final void logEvent(String eventName, final int value) {
		if (!ActivityHooks.instance.isSdkEnabled()) {
			return;
		}
		if (RemoteSettings.getInt("convoff", 0) != 0) {
			return;
		}
		// Max length is 20
		if (eventName != null && eventName.length() > 20) {
			// A 25-character name keeps its first 20 characters; a null name is passed on
			// unchanged.
			eventName = eventName.substring(0, 20);
		}
		AnalyticsEvent event = (AnalyticsEvent) AnalyticsEvent.newBuilder().setTimestamp(
				System.currentTimeMillis()).setName(eventName).setValue(value).build();
		PingStore ps = PingStore.getInstance();
		TaskQueue queue = ps.lock;
		PingRunnable task = new PingRunnable(ps, event, 10000L);
		// The enqueue is posted to the main thread, so it runs later rather than inside this call.
		MainThread.post(new EnqueueRunnable(queue, task));
	}
}
