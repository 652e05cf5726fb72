/*
 * Accepts an int in g only when UiType.forNumber returns a non-null constant for it.
 */
package app.analytics;

import com.appbrain.d.k0_2;

public final class ConversionTypeVerifier implements k0_2 {

    public static final ConversionTypeVerifier INSTANCE = new ConversionTypeVerifier();

    @Override
    public final boolean g(int i) {
        return UiType.forNumber(i) != null;
    }
}
