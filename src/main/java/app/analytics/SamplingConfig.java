/*
 * Holds a sampling interval and a sample factor, each with a presence bit in bitField0_ that
 * SamplingConfigBuilder sets: 1 for the interval and 2 for the factor. getInterval and
 * getSampleFactor return the stored values, or the defaults 0 and 1.0 when nothing was written.
 * The static block at the end registers DEFAULT_INSTANCE with X_2. i(int) dispatches by the index
 * from IntArrays.toZeroBased to the marker byte, a z0_2 over the field names, a new instance, a
 * new SamplingConfigBuilder, the default or a shared parser.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

/**
 * Sampling config: an interval and a sample factor.
 */

public final class SamplingConfig extends X_2 {
    public static final int INTERVAL_FIELD_NUMBER = 1;

    public static final int SAMPLE_FACTOR_FIELD_NUMBER = 2;

    private static final SamplingConfig DEFAULT_INSTANCE = new SamplingConfig();

    private static volatile l0_2 PARSER;

    private int bitField0_;

    private long interval_;

    /**
     * The default 1.0 is set without bit 2, so a fresh config reports a factor of 1.0 while
     * bitField0_ is still 0.
     */
    private double sampleFactor_ = 1.0;

    @Override
    public final Object i(int methodToInvoke) {
        int i = IntArrays.toZeroBased(methodToInvoke);

        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Every other index, including 1, throws NullPointerException via
                                // throw null.
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                l0_2 appStorage2;
                                synchronized (SamplingConfig.class) {
                                    // Checked again inside the lock so only one S_2 is ever stored
                                    // in PARSER.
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
                        return new SamplingConfigBuilder();
                    }
                } else {
                    return new SamplingConfig();
                }
            } else {
                Object[] objectsArray = {"bitField0_", "interval_", "sampleFactor_"};
                SamplingConfig samplingConfig = DEFAULT_INSTANCE;

                return new z0_2(samplingConfig, "", objectsArray);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    public final long getInterval() {
        return this.interval_;
    }

    public final double getSampleFactor() {
        return this.sampleFactor_;
    }

    static int getBitField0(SamplingConfig samplingConfig) {
        return samplingConfig.bitField0_;
    }

    static void setBitField0(SamplingConfig samplingConfig, int i) {
        samplingConfig.bitField0_ = i;
    }

    static void setInterval(SamplingConfig samplingConfig, long j) {
        samplingConfig.interval_ = j;
    }

    static void setSampleFactor(SamplingConfig samplingConfig, double d) {
        // Writes the value only and leaves bitField0_ as is, the same as setInterval.
        samplingConfig.sampleFactor_ = d;
    }

    static SamplingConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SamplingConfigBuilder newBuilder() {
        return (SamplingConfigBuilder) (N_2) DEFAULT_INSTANCE.i(5);
    }

    static {
        // Static initialization runs in text order and puts this after DEFAULT_INSTANCE, so k
        // receives a built instance.
        X_2.k(SamplingConfig.class, DEFAULT_INSTANCE);
    }
}
