package app.ads2;

/** Runnable that runs the action of a task. */
public final class ActionRunnable implements Runnable {

	public final com.appbrain.a.s_2 task;

	public ActionRunnable(com.appbrain.a.s_2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Each run makes the call again; nothing limits it to once.
		task.a();
	}
}
