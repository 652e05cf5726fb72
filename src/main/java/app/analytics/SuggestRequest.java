/*
 * Holds a suggestion report: a DeviceInfo, a list of selected package names, a suggest parameter,
 * an impression time, a maximum visible app index, a close-button flag and an already-installed
 * count. The static accessors here read and write fields without touching bitField0_, which
 * SuggestRequestBuilder keeps in step. selectedPackage_ is a list and has no presence bit. i
 * serves the shared default instance, new records and builders, the field description and a lazily
 * built parser.
 */
package app.analytics;

import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class SuggestRequest extends X_2 {
    public static final int ALREADY_INSTALLED_COUNT_FIELD_NUMBER = 8;
    public static final int CLOSE_BUTTON_USED_FIELD_NUMBER = 7;
    public static final int IMPRESSION_TIME_FIELD_NUMBER = 5;
    public static final int MAX_VISIBLE_APP_INDEX_FIELD_NUMBER = 6;
    private static volatile l0_2 PARSER;
    public static final int PHONE_FIELD_NUMBER = 1;
    public static final int SELECTED_PACKAGE_FIELD_NUMBER = 2;
    public static final int SUGGEST_PARAM_FIELD_NUMBER = 4;
    private static final SuggestRequest DEFAULT_INSTANCE = new SuggestRequest();
    private int alreadyInstalledCount_;
    /**
     * Holds one bit per non-list field in field-number order: phone_ 1, suggestParam_ 2,
     * impressionTime_ 4, maxVisibleAppIndex_ 8, closeButtonUsed_ 16, alreadyInstalledCount_ 32.
     */
    private int bitField0_;
    private boolean closeButtonUsed_;
    private long impressionTime_;
    private int maxVisibleAppIndex_;
    private DeviceInfo phone_;
    /**
     * Starts as the shared w0_2.e object. SuggestRequestBuilder swaps it out through
     * setSelectedPackage before adding whenever the list's flag a is false.
     */
    private v0_2 selectedPackage_ = w0_2.e;
    private String suggestParam_ = "";

    static {
        k(SuggestRequest.class, DEFAULT_INSTANCE);
    }

    static void setPhone(SuggestRequest suggestRequest, DeviceInfo deviceInfo) {
        suggestRequest.phone_ = deviceInfo;
    }

    static void setSelectedPackage(SuggestRequest suggestRequest, v0_2 selectedPackage) {
        // Replaces the whole list object; the old list itself is not modified.
        suggestRequest.selectedPackage_ = selectedPackage;
    }

    static void setSuggestParam(SuggestRequest suggestRequest, String str) {
        suggestRequest.suggestParam_ = str;
    }

    static SuggestRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SuggestRequestBuilder newBuilder() {
        // Relies on code 5 reaching the builder branch of i, so each call returns a new
        // SuggestRequestBuilder.
        return (SuggestRequestBuilder) ((N_2) DEFAULT_INSTANCE.i(5));
    }

    static int getBitField0(SuggestRequest suggestRequest) {
        return suggestRequest.bitField0_;
    }

    static int getAlreadyInstalledCount(SuggestRequest suggestRequest) {
        return suggestRequest.alreadyInstalledCount_;
    }

    static int getMaxVisibleAppIndex(SuggestRequest suggestRequest) {
        return suggestRequest.maxVisibleAppIndex_;
    }

    static v0_2 getSelectedPackage(SuggestRequest suggestRequest) {
        // Returns the field itself, so adding to the returned list changes this record's list.
        return suggestRequest.selectedPackage_;
    }

    static String getSuggestParam(SuggestRequest suggestRequest) {
        return suggestRequest.suggestParam_;
    }

    static void setAlreadyInstalledCount(SuggestRequest suggestRequest, int i) {
        suggestRequest.alreadyInstalledCount_ = i;
    }

    static void setBitField0(SuggestRequest suggestRequest, int i) {
        suggestRequest.bitField0_ = i;
    }

    static void setCloseButtonUsed(SuggestRequest suggestRequest, boolean closeButtonUsed) {
        suggestRequest.closeButtonUsed_ = closeButtonUsed;
    }

    static void setImpressionTime(SuggestRequest suggestRequest, long time) {
        suggestRequest.impressionTime_ = time;
    }

    static void setMaxVisibleAppIndex(SuggestRequest suggestRequest, int i) {
        suggestRequest.maxVisibleAppIndex_ = i;
    }

    @Override // com.appbrain.d.X_2
    public final Object i(int i) {
        // Same result-to-object mapping as the other records in this package, with
        // SuggestRequestBuilder as the builder.
        int zeroBased = IntArrays.toZeroBased(i);
        if (zeroBased != 0) {
            if (zeroBased != 2) {
                if (zeroBased != 3) {
                    if (zeroBased != 4) {
                        if (zeroBased != 5) {
                            if (zeroBased != 6) {
                                throw null;
                            }
                            // Single-creation pattern: the volatile PARSER is read once, and the
                            // lock plus a second null check stop two threads from both storing an
                            // S_2.
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                synchronized (SuggestRequest.class) {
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
                    return new SuggestRequestBuilder();
                }
                return new SuggestRequest();
            }
            // After bitField0_, the names follow field numbers 1, 2 and 4 through 8; no field here
            // has number 3.
            return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "phone_", "selectedPackage_", "suggestParam_", "impressionTime_", "maxVisibleAppIndex_", "closeButtonUsed_", "alreadyInstalledCount_"});
        }
        return (byte) 1;
    }
}
