/*
 * Accepts exactly the ints 3 through 10, the numbers carried by the TrackingEvent constants, and
 * rejects every other value. The class holds no state, so one shared INSTANCE is enough.
 */
package app.analytics;

import com.appbrain.d.k0_2;

public final class TrackingEventVerifier implements k0_2 {
    public static final TrackingEventVerifier INSTANCE = new TrackingEventVerifier();

    @Override
    public final boolean g(int number) {
        // The cases are hard-coded rather than read from the enum, so a new TrackingEvent constant
        // needs its own case here. Each != null test is true once the enum is initialized, so g(7)
        // returns true and g(11) returns false.
        switch (number) {
            case 3:
                return TrackingEvent.CLICK != null;
            case 4:
                return TrackingEvent.INSTALL != null;
            case 5:
                return TrackingEvent.UNINSTALL != null;
            case 6:
                return TrackingEvent.FINAL_CHECK != null;
            case 7:
                return TrackingEvent.INVALID_URL != null;
            case 8:
                return TrackingEvent.INTERNAL_LOG != null;
            case 9:
                return TrackingEvent.CANCELED_CLICK != null;
            case 10:
                return TrackingEvent.VALID_URL != null;
            default:
                return false;
        }
    }
}
