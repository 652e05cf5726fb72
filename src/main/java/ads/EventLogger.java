/*
 * Logging contract that AdsSetup.getEventLogger returns, backed by either a shared logger or a
 * no-op one.
 */
package ads;

/**
 * Records events.
 */
public interface EventLogger {

    void logEvent(String type, int tag);
}
