/*
 * Holds one ad request: device info, request type, banner type, real-click flag, custom analytics
 * text, orientation and ad id. Code outside the class writes these fields only through the
 * package-private static setters. AdRequestBuilder calls those setters and uses getBitField and
 * setBitField to record which fields were set. The i override hands out the shared default
 * instance, fresh instances, builders, a field-name table and a lazily built parser.
 */
package app.analytics;

import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class AdRequest extends X_2 {
    public static final int AD_ID_FIELD_NUMBER = 11;
    public static final int BANNER_TYPE_FIELD_NUMBER = 7;
    public static final int CUSTOM_ANALYTICS_FIELD_NUMBER = 9;
    private static final AdRequest DEFAULT_INSTANCE;
    public static final int IS_REAL_CLICK_FIELD_NUMBER = 8;
    public static final int ORIENTATION_FIELD_NUMBER = 10;
    private static volatile l0_2 PARSER = null;
    public static final int PHONE_FIELD_NUMBER = 1;
    public static final int REQUEST_TYPE_FIELD_NUMBER = 6;
    private int adId_;
    private int bannerType_;
    /**
     * Presence bits set by AdRequestBuilder: 1 phone, 2 request type, 4 banner type, 8 real click,
     * 16 custom analytics, 32 orientation, 64 ad id.
     */
    private int bitField0_;
    private boolean isRealClick_;
    private int orientation_;
    private DeviceInfo phone_;
    /**
     * Starts at -1 rather than 0, so a request whose type was never set keeps -1 until
     * setRequestType copies a RequestType number in.
     */
    private int requestType_ = -1;
    private String customAnalytics_ = "";

    static {
        AdRequest defaultInstance = new AdRequest();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(AdRequest.class, defaultInstance);
    }

    static void setRequestType(AdRequest adRequest, int requestType) {
        adRequest.requestType_ = requestType;
    }

    static int getBitField(AdRequest adRequest) {
        return adRequest.bitField0_;
    }

    static String getCustomAnalytics(AdRequest adRequest) {
        return adRequest.customAnalytics_;
    }

    static void setAdId(AdRequest adRequest, int adId) {
        adRequest.adId_ = adId;
    }

    static void setBannerType(AdRequest adRequest, int bannerType) {
        adRequest.bannerType_ = bannerType;
    }

    static void setBitField(AdRequest adRequest, int bitField) {
        adRequest.bitField0_ = bitField;
    }

    static void setCustomAnalytics(AdRequest adRequest, String customAnalytics) {
        adRequest.customAnalytics_ = customAnalytics;
    }

    static void setIsRealClick(AdRequest adRequest, boolean isRealClick) {
        adRequest.isRealClick_ = isRealClick;
    }

    static void setOrientation(AdRequest adRequest, int orientation) {
        adRequest.orientation_ = orientation;
    }

    static void setPhone(AdRequest adRequest, DeviceInfo phone) {
        adRequest.phone_ = phone;
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // Names the stored fields as strings, with EventTypeVerifier.INSTANCE placed right
                // after requestType_, so renaming a field means updating its string here too.
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "phone_", "requestType_", EventTypeVerifier.INSTANCE, "bannerType_", "isRealClick_", "customAnalytics_", "orientation_", ""});
            case 3:
                return new AdRequest();
            case 4:
                return new AdRequestBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    // PARSER is volatile and is read again under the lock, so two threads that
                    // both saw null cannot each install an S_2, and no reader sees a half-built
                    // one.
                    synchronized (AdRequest.class) {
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

    public static AdRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AdRequestBuilder newBuilder() {
        // The cast succeeds only if IntArrays.toZeroBased(5) lands on case 4, the one case that
        // returns an AdRequestBuilder.
        return (AdRequestBuilder) DEFAULT_INSTANCE.i(5);
    }

    static AdRequest defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
