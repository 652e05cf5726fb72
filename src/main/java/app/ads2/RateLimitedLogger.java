/*
 * Sends a sampled ping at most once per 30-second window per instance, through two independent
 * static instances.
 */
package app.ads2;

import android.os.SystemClock;

import app.internal.EnqueueRunnable;
import app.internal.MainThread;
import app.internal.TaskQueue;

public final class RateLimitedLogger {
	public static final RateLimitedLogger sampler = new RateLimitedLogger();
	public static final RateLimitedLogger fallbackSampler = new RateLimitedLogger();

	public long lastLogTime = Long.MIN_VALUE;
  public final synchronized void logSampled(String pingId, String remoteSettingKey) {
    long now = SystemClock.elapsedRealtime();
    // Starting from Long.MIN_VALUE lets the first call pass. The window is reset before the random
    // draw, so a call that loses the draw still blocks others for 30000 ms; synchronized keeps
    // this check and update atomic.
    if (lastLogTime < now - 30000) {
      this.lastLogTime = now;
      int logRate = RemoteSettings.getInt(remoteSettingKey,
          3);
      // The remote setting is a power-of-two exponent: the default 3 sends with probability 1/8,
      // and that exponent travels with the ping id.
      if (Math.random() < 1.0 / (1 << logRate)) {
        PingStore pingStore = PingStore.getInstance();
        TaskQueue queue = pingStore.queue;
        UpdatePingTimeTask task = new UpdatePingTimeTask(pingStore, pingId, logRate);
        MainThread.post(new EnqueueRunnable(queue, task));
      }
    }
  }
}
