/*
 * Holds a report message with a device-info field, two flags and two lists, one of BannerParams
 * and one of AnalyticsEvent entries, built on the X_2 base. The i method answers numbered requests
 * from that base with a field-name table, a new instance, a PhoneEventBuilder, the shared default
 * instance or a lazily created parser. PhoneEventBuilder changes instances only through the static
 * package-private accessors, and parseFrom reads a message from a file stream.
 */
package app.analytics;

import com.appbrain.d.G0_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.x0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

import java.io.FileInputStream;

public final class ConversionReport extends X_2 {
    /**
     * Field numbers follow the order of names in the table built by i: phone 1, isRefPing 2,
     * adImpression 3, isPresent 4, conversionEvent 5.
     */
    public static final int AD_IMPRESSION_FIELD_NUMBER = 3;
    public static final int CONVERSION_EVENT_FIELD_NUMBER = 5;
    /**
     * Shared empty instance made in the static block; newBuilder, getDefaultInstance, the parser
     * and the table in i all start from it.
     */
    private static final ConversionReport DEFAULT_INSTANCE;
    public static final int IS_PRESENT_FIELD_NUMBER = 4;
    public static final int IS_REF_PING_FIELD_NUMBER = 2;
    /**
     * Volatile, so the double-checked creation in i lets other threads see a fully built parser.
     */
    private static volatile l0_2 PARSER = null;
    public static final int PHONE_FIELD_NUMBER = 1;
    private v0_2 adImpression_;
    /**
     * Presence bits set by PhoneEventBuilder: 1 when a phone is set and 4 when isPresent is set,
     * so setting both gives 5.
     */
    private int bitField0_;
    private v0_2 conversionEvent_;
    private boolean isPresent_;
    private boolean isRefPing_;
    private DeviceInfo phone_;

    @Override
    public final Object i(int i) {
        switch (IntArrays.toZeroBased(i)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                // Selectors with no branch end in throw null, which raises a NullPointerException.
                throw null;
            case 2:
                // The names follow bitField0_ in field-number order, and each class object comes
                // right after its list field as the element type: BannerParams for adImpression_
                // and AnalyticsEvent for conversionEvent_.
                Object[] objArr = {"bitField0_", "phone_", "isRefPing_", "adImpression_", BannerParams.class, "isPresent_", "conversionEvent_", AnalyticsEvent.class};
                ConversionReport conversionReport = DEFAULT_INSTANCE;
                return new z0_2(conversionReport, "", objArr);
            case 3:
                return new ConversionReport();
            case 4:
                return new PhoneEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the second read inside the lock stops two threads that
                // both saw null from each creating a parser.
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ConversionReport.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.appbrain.d.S_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    static ConversionReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean isPresent() {
        return this.isPresent_;
    }

    public static PhoneEventBuilder newBuilder() {
        // The cast succeeds only if IntArrays.toZeroBased maps 5 to the branch that returns a new
        // PhoneEventBuilder; any other result throws ClassCastException.
        return (PhoneEventBuilder) (com.appbrain.d.N_2) DEFAULT_INSTANCE.i(5);
    }

    public static ConversionReport parseFrom(FileInputStream fileInputStream) throws G0_2 {
        X_2 parsed = X_2.e(DEFAULT_INSTANCE, x0_2.c(fileInputStream), com.appbrain.d.k_2.a());
        // A parsed object that fails the X_2.l check is not returned; the caller gets a G0_2 built
        // from the message of a new m_2 instead.
        if (!X_2.l(parsed, true)) {
            Throwable e = new com.appbrain.d.m_2();
            throw new G0_2(e.getMessage());
        }
        return (ConversionReport) parsed;
    }

    /**
     * These static accessors open the private fields to PhoneEventBuilder. No setter here touches
     * bitField0_, so callers must update the presence bits themselves.
     */
    static v0_2 getAdImpression(ConversionReport conversionReport) {
        return conversionReport.adImpression_;
    }

    static int getBitField0(ConversionReport conversionReport) {
        return conversionReport.bitField0_;
    }

    static v0_2 getConversionEvent(ConversionReport conversionReport) {
        return conversionReport.conversionEvent_;
    }

    static void setAdImpression(ConversionReport conversionReport, v0_2 list) {
        conversionReport.adImpression_ = list;
    }

    static void setBitField0(ConversionReport conversionReport, int i) {
        conversionReport.bitField0_ = i;
    }

    static void setConversionEvent(ConversionReport conversionReport, v0_2 list) {
        conversionReport.conversionEvent_ = list;
    }

    static void setIsPresent(ConversionReport conversionReport, boolean z) {
        conversionReport.isPresent_ = z;
    }

    static void setPhone(ConversionReport conversionReport, DeviceInfo deviceInfo) {
        conversionReport.phone_ = deviceInfo;
    }

    private ConversionReport() {
        // Both list fields start out as the same w0_2.e object.
        v0_2 emptyList = w0_2.e;
        this.adImpression_ = emptyList;
        this.conversionEvent_ = emptyList;
    }

    static {
        ConversionReport conversionReport = new ConversionReport();
        DEFAULT_INSTANCE = conversionReport;
        // The default instance is handed to X_2.k together with the class once, when the class is
        // initialised.
        X_2.k(ConversionReport.class, conversionReport);
    }
}
