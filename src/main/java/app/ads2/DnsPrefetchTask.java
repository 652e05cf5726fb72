package app.ads2;

import java.net.InetAddress;

/**
 * Given a comma-separated list of host names, perform DNS lookups for them.
 */
public final class DnsPrefetchTask implements Runnable {
  public final String hosts;

  public DnsPrefetchTask(String hosts) {
    this.hosts = hosts;
  }

  @Override
  public final void run() {
    // Do DNS lookups for each name.
    for (String host : hosts.split(",")) {
      try {
        InetAddress.getByName(host);
      } catch (Throwable e) {
        // Ignore failures.
      }
    }
  }
}
