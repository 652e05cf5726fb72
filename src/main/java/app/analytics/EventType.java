package app.analytics;

import com.appbrain.d.g0_2;

/**
 * Event types with their protocol numbers.
 */
public enum EventType implements g0_2 {
    USER_COMEBACK(1),
    ACTIVITY_STARTED(2);

    public final int value;

    EventType(int value) {
        this.value = value;
    }
}
