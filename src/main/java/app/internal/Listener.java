/*
 * Callback that receives an event name and an integer value.
 */
package app.internal;

/**
 * Event listener.
 */
public interface Listener {
    void onEvent(String evt, int value);
}
