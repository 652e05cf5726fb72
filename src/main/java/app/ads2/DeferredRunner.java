package app.ads2;

/**
 * Runs the deferred scheduling step.
 */
public final class DeferredRunner implements Runnable {

	@Override
	public void run() {
		// Only delegates; any timing comes from where this is posted.
		SchedulerHelper.scheduleIfMissing();
	}
}
