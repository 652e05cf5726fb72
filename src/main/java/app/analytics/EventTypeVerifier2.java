/*
 * Checks whether an integer is a known EventType number. g maps 1 to USER_COMEBACK and 2 to
 * ACTIVITY_STARTED and returns true only for those, so 0, negatives or 3 give false.
 */
package app.analytics;

import com.appbrain.d.k0_2;

public final class EventTypeVerifier2 implements k0_2 {

    public static final EventTypeVerifier2 INSTANCE = new EventTypeVerifier2();

    @Override
    public final boolean g(int number) {
        EventType eq;
        switch (number) {
            case 1:
                eq = EventType.USER_COMEBACK;
                break;
            case 2:
                eq = EventType.ACTIVITY_STARTED;
                break;
            default:
                eq = null;
                break;
        }
        return eq != null;
    }
}
