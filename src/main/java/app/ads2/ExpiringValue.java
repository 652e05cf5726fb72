package app.ads2;

import android.os.SystemClock;

/**
 * A container class that holds a value that should expire some time after being
 * set.
 */
public final class ExpiringValue {

  public final RenderRequest token;

  public final long expiresAt;

  /**
   * Uses elapsedRealtime, so wall-clock changes don't matter: 120000 ms without a token, 420000 ms
   * with one.
   */
  public ExpiringValue(RenderRequest token) {
    this.token = token;
    long timeoutMillis;
    if (token == null) {
      timeoutMillis = 120000;
    } else {
      timeoutMillis = 420000;
    }
    this.expiresAt = SystemClock.elapsedRealtime() + timeoutMillis;
  }
}
