/*
 * Builder for InterstitialEvents, started from its shared default instance.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class InterstitialEventBuilder extends N_2 {
    public InterstitialEventBuilder() {
        super(InterstitialEvents.getDefaultInstance());
    }
}
