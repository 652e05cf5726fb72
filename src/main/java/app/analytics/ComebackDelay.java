/*
 * Wraps one long comeback delay with a presence bit in bitField0_. ComebackDelayBuilder sets bit 1
 * and the value through the static setters, and getComebackDelay reads it back, returning 0 when
 * nothing was written. The static block registers DEFAULT_INSTANCE with X_2. i(int) dispatches by
 * the index from IntArrays.toZeroBased to the marker byte, a z0_2 over bitField0_ and
 * comebackDelay_, a new instance, a new ComebackDelayBuilder, the default or a shared parser.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

/**
 * Holds the comeback delay.
 */

public final class ComebackDelay extends X_2 {
    public static final int COMEBACK_DELAY_FIELD_NUMBER = 1;

    private static final ComebackDelay DEFAULT_INSTANCE = new ComebackDelay();

    private static volatile l0_2 PARSER;

    private int bitField0_;

    private long comebackDelay_;

    @Override
    public final Object i(int methodToInvoke) {
        int i = IntArrays.toZeroBased(methodToInvoke);

        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Any index besides 0 and 2 to 6, including 1, throws
                                // NullPointerException.
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                l0_2 appStorage2;
                                synchronized (ComebackDelay.class) {
                                    // Re-read under the class lock so racing threads reuse one
                                    // parser instead of each publishing a new S_2.
                                    appStorage2 = PARSER;
                                    if (appStorage2 == null) {
                                        appStorage2 = new S_2(DEFAULT_INSTANCE);

                                        PARSER = appStorage2;
                                    }
                                }
                                return appStorage2;
                            } else {
                                return parser;
                            }
                        } else {
                            return DEFAULT_INSTANCE;
                        }
                    } else {
                        return new ComebackDelayBuilder();
                    }
                } else {
                    return new ComebackDelay();
                }
            } else {
                Object[] objectsArray = {"bitField0_", "comebackDelay_"};
                ComebackDelay comebackDelay = DEFAULT_INSTANCE;

                return new z0_2(comebackDelay, "", objectsArray);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    public final long getComebackDelay() {
        return this.comebackDelay_;
    }

    static {
        // This block sits after the methods but still below DEFAULT_INSTANCE in text order, so the
        // instance is already built when k receives it.
        X_2.k(ComebackDelay.class, DEFAULT_INSTANCE);
    }

    static int getBitField0(ComebackDelay comebackDelay) {
        return comebackDelay.bitField0_;
    }

    static void setBitField0(ComebackDelay comebackDelay, int i) {
        comebackDelay.bitField0_ = i;
    }

    static void setComebackDelay(ComebackDelay comebackDelay, long j) {
        comebackDelay.comebackDelay_ = j;
    }

    static ComebackDelay getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ComebackDelayBuilder newBuilder() {
        // Relies on i(5) reaching the builder branch, and any other result makes the cast fail.
        return (ComebackDelayBuilder) (N_2) DEFAULT_INSTANCE.i(5);
    }
}
