/*
 * Accepts an int in g only when RequestType.forNumber returns a non-null constant for it.
 */
package app.analytics;

import com.appbrain.d.k0_2;

public final class EventTypeVerifier implements k0_2 {

    public static final EventTypeVerifier INSTANCE = new EventTypeVerifier();

    @Override
    public final boolean g(int i) {
        return RequestType.forNumber(i) != null;
    }
}
