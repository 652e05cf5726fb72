/*
 * Carries one analytics event: a name, an int value, a timestamp, an internal event id and value,
 * and experiment hash, arm and tag fields. AnalyticsEventBuilder fills it through the
 * package-private static setters, ORing a presence bit into bitField0_ before each write; the
 * static setters themselves leave the bits alone. hasInternalEvent reads bit 8, which
 * AnalyticsEventBuilder.setInternalEvent sets. As in the sibling message types, i(int) dispatches
 * by index to the marker byte, the field-name z0_2, a new instance, a new builder, the default
 * instance or the lazily built parser.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.b0_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.s0_2;
import com.appbrain.d.z0_2;

public final class AnalyticsEvent extends X_2 {
    public static final int EXPERIMENT_ARM_FIELD_NUMBER = 7;

    public static final int EXPERIMENT_HASH_FIELD_NUMBER = 6;

    public static final int EXPERIMENT_TAG_FIELD_NUMBER = 8;

    public static final int INTERNAL_EVENT_FIELD_NUMBER = 4;

    public static final int INTERNAL_VALUE_FIELD_NUMBER = 5;

    public static final int NAME_FIELD_NUMBER = 1;

    private static volatile l0_2 PARSER;

    public static final int TIMESTAMP_FIELD_NUMBER = 3;

    public static final int VALUE_FIELD_NUMBER = 2;

    private static final AnalyticsEvent DEFAULT_INSTANCE = new AnalyticsEvent();

    /**
     * Presence bits as set by AnalyticsEventBuilder are 1 for name, 2 for value, 4 for timestamp,
     * 8 for internal event and 16 for internal value. For example, setName then setInternalEvent
     * gives 1 | 8 = 9.
     */
    private int bitField0_;

    private int experimentArm_;

    private long experimentHash_;

    private s0_2 experimentTag_ = b0_2.e;

    private int internalEvent_;

    private String internalValue_ = "";

    private String name_ = "";

    private long timestamp_;

    private int value_;

    static {
        X_2.k(AnalyticsEvent.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int methodToInvoke) {
        int i = IntArrays.toZeroBased(methodToInvoke);
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Every index other than 0 and 2 to 6 throws NullPointerException
                                // through throw null.
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                synchronized (AnalyticsEvent.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new S_2(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new AnalyticsEventBuilder();
                }
                return new AnalyticsEvent();
            }
            return new z0_2(DEFAULT_INSTANCE, "",
                    new Object[] {"bitField0_", "name_", "value_", "timestamp_", "internalEvent_",
                            "internalValue_", "experimentHash_", "experimentArm_", "experimentTag_"});
        }
        // Index 0 returns the byte 1, autoboxed to Byte.
        return (byte) 1;
    }

    public final boolean hasInternalEvent() {
        // With bitField0_ of 9, 9 & 8 is 8, so the result is true. With 7 the result is 0 and
        // false, even if internalEvent_ holds a non-zero value written directly through the static
        // setInternalEvent.
        return (bitField0_ & 8) != 0;
    }

    static int getBitField0(AnalyticsEvent analyticsEvent) {
        return analyticsEvent.bitField0_;
    }

    static void setBitField0(AnalyticsEvent analyticsEvent, int i) {
        analyticsEvent.bitField0_ = i;
    }

    static void setInternalEvent(AnalyticsEvent analyticsEvent, int i) {
        analyticsEvent.internalEvent_ = i;
    }

    static void setInternalValue(AnalyticsEvent analyticsEvent, String str) {
        analyticsEvent.internalValue_ = str;
    }

    static void setName(AnalyticsEvent analyticsEvent, String str) {
        analyticsEvent.name_ = str;
    }

    static void setTimestamp(AnalyticsEvent analyticsEvent, long j) {
        analyticsEvent.timestamp_ = j;
    }

    static void setValue(AnalyticsEvent analyticsEvent, int i) {
        analyticsEvent.value_ = i;
    }

    static AnalyticsEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AnalyticsEventBuilder newBuilder() {
        // Passes 5 to i and casts the result, so it works only while IntArrays.toZeroBased maps 5
        // to the builder case 4. Any other case fails the cast or throws.
        return (AnalyticsEventBuilder) (N_2) DEFAULT_INSTANCE.i(5);
    }

    public final int getInternalEvent() {
        return this.internalEvent_;
    }
}
