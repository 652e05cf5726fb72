package app.ads2;

import ads.EventLogger;

/**
 * An event logger which does nothing.
 */
public final class NoOpListener implements ads.EventLogger {
  /**
   * Drops every event.
   */
  @Override
  public void logEvent(String eventId, int adId) {
  }
}
