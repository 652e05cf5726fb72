package app.internal;

/**
 * A cached value that gets the value using a delayed post to the background.
 *
 * This is used for the user agent.
 */
public final class DelayedUserAgentValue extends StringKeyedValue {

  public DelayedUserAgentValue(String v) {
    super(v);
  }

  @Override
  public void scheduleWrite(TimestampedWriter writer) {
    // The five second delay keeps building the user agent out of the startup path.
    final UserAgentTask t = new UserAgentTask(writer);
    // Start the task on the background executor after five seconds.
    MainThread.handler.postDelayed(new ExecuteTaskRunnable(t), 5000);
  }
}
