/*
 * Holds one tracking event: a DeviceInfo, a package name, an event type, two timestamps, an
 * elapsed-realtime value, two string parameters and a final install flag. The static setters here
 * write fields directly, and EventLogBuilder pairs each one with a bitField0_ update; the record
 * exposes no field getters. newBuilder and parser reach i with codes 5 and 7, which serve a fresh
 * EventLogBuilder and a shared, lazily built parser.
 */
package app.analytics;

import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class EventLog extends X_2 {
    public static final int EVENT_ELAPSED_REALTIME_FIELD_NUMBER = 6;
    public static final int EVENT_PARAM_FIELD_NUMBER = 8;
    public static final int EVENT_TIMESTAMP_FIELD_NUMBER = 5;
    public static final int EVENT_TYPE_FIELD_NUMBER = 4;
    public static final int FINAL_INSTALL_STATE_FIELD_NUMBER = 9;
    public static final int INSTALL_TIMESTAMP_FIELD_NUMBER = 11;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
    private static volatile l0_2 PARSER;
    public static final int PHONE_FIELD_NUMBER = 1;
    public static final int SUGGEST_PARAM_FIELD_NUMBER = 7;
    private static final EventLog DEFAULT_INSTANCE = new EventLog();
    /**
     * Holds one bit per non-list field, in field-number order: phone_ 1, packageName_ 2,
     * eventType_ 4, eventTimestamp_ 8, eventElapsedRealtime_ 16, suggestParam_ 32, eventParam_ 64,
     * finalInstallState_ 128, installTimestamp_ 256.
     */
    private int bitField0_;
    private long eventElapsedRealtime_;
    private long eventTimestamp_;
    private boolean finalInstallState_;
    private long installTimestamp_;
    private DeviceInfo phone_;
    private String packageName_ = "";
    /**
     * Starts at 3 with bit 4 clear; setEventType replaces it with a TrackingEvent's number.
     */
    private int eventType_ = 3;
    private String suggestParam_ = "";
    private String eventParam_ = "";

    static {
        k(EventLog.class, DEFAULT_INSTANCE);
    }

    /**
     * These static setters change only the field. The caller must update bitField0_ itself, as
     * EventLogBuilder does.
     */
    static void setPhone(EventLog eventLog, DeviceInfo deviceInfo) {
        eventLog.phone_ = deviceInfo;
    }

    static void setSuggestParam(EventLog eventLog, String str) {
        eventLog.suggestParam_ = str;
    }

    static EventLog getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventLogBuilder newBuilder() {
        // Works only if code 5 reaches the branch that returns new EventLogBuilder(), so each call
        // yields a new builder; any other branch would fail the cast.
        return (EventLogBuilder) ((N_2) DEFAULT_INSTANCE.i(5));
    }

    public static l0_2 parser() {
        return (l0_2) DEFAULT_INSTANCE.i(7);
    }

    static int getBitField0(EventLog eventLog) {
        return eventLog.bitField0_;
    }

    static void setBitField0(EventLog eventLog, int i) {
        eventLog.bitField0_ = i;
    }

    static void setEventElapsedRealtime(EventLog eventLog, long realtime) {
        eventLog.eventElapsedRealtime_ = realtime;
    }

    static void setEventParam(EventLog eventLog, String str) {
        eventLog.eventParam_ = str;
    }

    static void setEventTimestamp(EventLog eventLog, long timestamp) {
        eventLog.eventTimestamp_ = timestamp;
    }

    static void setEventType(EventLog eventLog, int i) {
        eventLog.eventType_ = i;
    }

    static void setFinalInstallState(EventLog eventLog, boolean finalInstallState) {
        eventLog.finalInstallState_ = finalInstallState;
    }

    static void setInstallTimestamp(EventLog eventLog, long timestamp) {
        eventLog.installTimestamp_ = timestamp;
    }

    static void setPackageName(EventLog eventLog, String str) {
        eventLog.packageName_ = str;
    }

    @Override // com.appbrain.d.X_2
    public final Object i(int i) {
        int zeroBased = IntArrays.toZeroBased(i);
        if (zeroBased != 0) {
            if (zeroBased != 2) {
                if (zeroBased != 3) {
                    if (zeroBased != 4) {
                        if (zeroBased != 5) {
                            if (zeroBased != 6) {
                                throw null;
                            }
                            // Same double-checked creation as in AppLink: one volatile read, then
                            // a second check under the class lock.
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                synchronized (EventLog.class) {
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
                    return new EventLogBuilder();
                }
                return new EventLog();
            }
            // After bitField0_, the names follow ascending field numbers.
            // TrackingEventVerifier.INSTANCE sits right after eventType_, the field that holds
            // TrackingEvent numbers.
            return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "phone_", "packageName_", "eventType_", TrackingEventVerifier.INSTANCE, "eventTimestamp_", "eventElapsedRealtime_", "suggestParam_", "eventParam_", "finalInstallState_", "installTimestamp_"});
        }
        return (byte) 1;
    }
}
