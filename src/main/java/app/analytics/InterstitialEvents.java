/*
 * Wraps a repeated list of InterstitialConfig entries. parseFrom turns raw bytes into an instance
 * by way of the shared default instance, and getInterstitialEvent exposes the list. The i switch
 * supplies builders, new instances and a lazily built parser in the same way as the other messages
 * in this package.
 */
package app.analytics;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class InterstitialEvents extends X_2 {
    private static final InterstitialEvents DEFAULT_INSTANCE;
    public static final int INTERSTITIAL_EVENT_FIELD_NUMBER = 1;
    private static volatile l0_2 PARSER = null;
    private v0_2 interstitialEvent_ = w0_2.e;

    static {
        InterstitialEvents defaultInstance = new InterstitialEvents();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(InterstitialEvents.class, defaultInstance);
    }

    public static InterstitialEvents parseFrom(byte[] bArr) throws G0_2 {
        // Callers must handle the declared G0_2.
        return (InterstitialEvents) X_2.f(DEFAULT_INSTANCE, bArr);
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // InterstitialConfig.class follows the list name, tying each element of
                // interstitialEvent_ to that message type.
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"interstitialEvent_", InterstitialConfig.class});
            case 3:
                return new InterstitialEvents();
            case 4:
                return new InterstitialEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (InterstitialEvents.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new S_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final v0_2 getInterstitialEvent() {
        // Returns the stored list object itself; no copy is made here.
        return this.interstitialEvent_;
    }

    static InterstitialEvents getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
