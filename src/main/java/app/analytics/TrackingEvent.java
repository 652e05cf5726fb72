/*
 * Enumerates tracking event kinds, each carrying a fixed number from 3 to 10 with no gaps.
 */
package app.analytics;

import com.appbrain.d.g0_2;

public enum TrackingEvent implements g0_2 {
    CLICK(3),
    INSTALL(4),
    UNINSTALL(5),
    FINAL_CHECK(6),
    INVALID_URL(7),
    INTERNAL_LOG(8),
    CANCELED_CLICK(9),
    VALID_URL(10);

    public final int number;

    TrackingEvent(int number) {
        this.number = number;
    }
}
