/*
 * Holds an install event with install status, click timestamp, suggest params and an event param,
 * plus bitField0_ for presence. The getters read the fields. The package-private static setters
 * write them without touching bitField0_, so setting a bit is a separate step through
 * setBitField0. newBuilder asks i for a ClickRecordBuilder, and parser() asks i for the shared
 * parser. i(int) dispatches by the index from IntArrays.toZeroBased in the same way as the sibling
 * message types.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

public final class InstallEvent extends X_2 {
    public static final int CLICK_TIMESTAMP_FIELD_NUMBER = 4;

    public static final int EVENT_PARAM_FIELD_NUMBER = 6;

    private static final InstallEvent DEFAULT_INSTANCE = new InstallEvent();

    public static final int INSTALL_STATUS_FIELD_NUMBER = 3;

    /**
     * Built at most once, on the first call to i that reaches index 6, and shared by all threads
     * afterwards.
     */
    private static volatile l0_2 PARSER;

    public static final int SUGGEST_PARAMS_FIELD_NUMBER = 5;

    private int bitField0_;

    private long clickTimestamp_;

    private String eventParam_ = "";

    private int installStatus_;

    private String suggestParams_ = "";

    static {
        X_2.k(InstallEvent.class, DEFAULT_INSTANCE);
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
                                // Index 1 and anything outside 0 and 2 to 6 fall through to throw
                                // null and raise NullPointerException.
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                l0_2 appStorage2;
                                synchronized (InstallEvent.class) {
                                    // Second read under the lock, without which two threads that
                                    // both saw null would each install a different parser.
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
                        // The builder branch returns ClickRecordBuilder, the type newBuilder casts
                        // to.
                        return new ClickRecordBuilder();
                    }
                } else {
                    return new InstallEvent();
                }
            } else {
                // After bitField0_, the names run install status, click timestamp, suggest params
                // and event param, matching field numbers 3 to 6.
                Object[] objectsArray = {"bitField0_", "installStatus_", "clickTimestamp_", "suggestParams_", "eventParam_"};
                InstallEvent installEvent = DEFAULT_INSTANCE;

                return new z0_2(installEvent, "", objectsArray);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    public final long getClickTimestamp() {
        return this.clickTimestamp_;
    }

    public final String getEventParam() {
        return this.eventParam_;
    }

    public final int getInstallStatus() {
        return this.installStatus_;
    }

    public final String getSuggestParams() {
        return this.suggestParams_;
    }

    static int getBitField0(InstallEvent installEvent) {
        return installEvent.bitField0_;
    }

    static void setBitField0(InstallEvent installEvent, int i) {
        installEvent.bitField0_ = i;
    }

    static void setClickTimestamp(InstallEvent installEvent, long j) {
        installEvent.clickTimestamp_ = j;
    }

    static void setEventParam(InstallEvent installEvent, String str) {
        installEvent.eventParam_ = str;
    }

    static void setInstallStatus(InstallEvent installEvent, int i) {
        installEvent.installStatus_ = i;
    }

    static void setSuggestParams(InstallEvent installEvent, String str) {
        installEvent.suggestParams_ = str;
    }

    static InstallEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClickRecordBuilder newBuilder() {
        return (ClickRecordBuilder) (N_2) DEFAULT_INSTANCE.i(5);
    }

    public static l0_2 parser() {
        // Passes 7 where newBuilder passes 5. The cast to l0_2 succeeds only if the index from
        // IntArrays.toZeroBased lands on the parser case 6.
        return (l0_2) DEFAULT_INSTANCE.i(7);
    }
}
