package app.internal;

/**
 * Task for getting the user agent string.
 */
public final class UserAgentTask implements Runnable {

  public final TimestampedWriter callback;

  public UserAgentTask(TimestampedWriter callback) {
    this.callback = callback;
  }

  /**
   * Compute the value of user agent on the current thread and pass it to the writer.
   */
  public void run() {
    PlatformCompat compat = PlatformCompat.getInstance();
    String ua = compat.getUserAgent(AppContext.getContext());
    // Runs on the calling thread; the user agent is built here, not on the main thread.
    callback.onResult(ua);
  }
}
