/*
 * Carries a snapshot of device, app, install, session and screen values as an X_2 subclass. Values
 * are written through package-level static setters that take the target instance as their first
 * argument. Only the two bit-field words, the flags word and the fraud values can be read back
 * through static getters. Instances come from the constructor, from the branches of i or from
 * newBuilder, and i also builds the table of field names. The static block hands DEFAULT_INSTANCE
 * to X_2.k once the class initializes.
 */
package app.analytics;

import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.b0_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.s0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class DeviceInfo extends X_2 {
    /**
     * The constants are declared out of numeric order. Their numbers run from 1 to 74, and 8, 9,
     * 12, 13, 17 to 19, 24, 37, 39 and 40 are not used. The name table in i lists the fields in
     * ascending order of these numbers.
     */
    public static final int ANDROID_ID_FIELD_NUMBER = 3;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int APP_PACKAGE_FIELD_NUMBER = 4;
    public static final int APP_VERSION_FIELD_NUMBER = 5;
    public static final int VERSION_RELEASE_FIELD_NUMBER = 7;
    public static final int KB_FREE_FIELD_NUMBER = 30;
    public static final int NETWORK_COUNTRY_FIELD_NUMBER = 14;
    public static final int SIM_COUNTRY_FIELD_NUMBER = 15;
    public static final int PHONE_MODEL_FIELD_NUMBER = 16;
    public static final int MANUFACTURER_FIELD_NUMBER = 20;
    public static final int PRODUCT_FIELD_NUMBER = 22;
    public static final int MARKET_REF_FIELD_NUMBER = 25;
    public static final int UPDATE_PING_NO_FIELD_NUMBER = 26;
    public static final int INITS_CALLED_FIELD_NUMBER = 27;
    public static final int NETWORK_STATUS_FIELD_NUMBER = 32;
    public static final int OFFERWALL_IMPS_FIELD_NUMBER = 33;
    public static final int OFFERWALL_CLICKS_FIELD_NUMBER = 34;
    public static final int OFFERWALL_INSTALLS_FIELD_NUMBER = 35;
    public static final int CARRIER_FIELD_NUMBER = 36;
    public static final int EXTRA_STRING_FIELD_NUMBER = 38;
    public static final int TIMEZONE_OFFSET_FIELD_NUMBER = 41;
    public static final int BIRTHDATE_S_FIELD_NUMBER = 49;
    public static final int GENDER_MALE_FIELD_NUMBER = 50;
    public static final int LATITUDE_FIELD_NUMBER = 51;
    public static final int LONGITUDE_FIELD_NUMBER = 52;
    public static final int SESSION_START_TIME_FIELD_NUMBER = 55;
    public static final int SESSION_TIME_ACTIVE_FIELD_NUMBER = 56;
    public static final int TOTAL_TIME_ACTIVE_FIELD_NUMBER = 57;
    public static final int APPS_INSTALLED_7D_FIELD_NUMBER = 58;
    public static final int APPS_INSTALLED_30D_FIELD_NUMBER = 59;
    public static final int BATTERY_PERCENTAGE_FIELD_NUMBER = 60;
    public static final int FLAGS_FIELD_NUMBER = 61;
    public static final int SUPPORTED_ABIS_FIELD_NUMBER = 62;
    public static final int SCREEN_WIDTH_DP_FIELD_NUMBER = 63;
    public static final int SCREEN_HEIGHT_DP_FIELD_NUMBER = 64;
    public static final int TOTAL_RAM_MB_FIELD_NUMBER = 65;
    public static final int OPEN_GL_VERSION_FIELD_NUMBER = 66;
    public static final int BUILD_DATE_FIELD_NUMBER = 67;
    public static final int INSTALL_REFERRER_FIELD_NUMBER = 68;
    public static final int INSTALL_BEGIN_TIMESTAMP_FIELD_NUMBER = 69;
    public static final int REFERRER_CLICK_TIMESTAMP_FIELD_NUMBER = 70;
    public static final int EXPERIMENT_SEED_FIELD_NUMBER = 71;
    public static final int SCREEN_FLAGS_FIELD_NUMBER = 72;
    public static final int TARGET_SDK_VERSION_FIELD_NUMBER = 73;
    public static final int FRAUD_VALUES_FIELD_NUMBER = 74;
    public static final int AD_SDK_VERSION_FIELD_NUMBER = 23;
    public static final int ANDROID_SDK_INT_FIELD_NUMBER = 42;
    public static final int ANDROID_MARKET_VER_FIELD_NUMBER = 29;
    public static final int APK_INSTALL_TIME_SEC_FIELD_NUMBER = 28;
    public static final int TEST_MODE_FIELD_NUMBER = 44;
    public static final int ADVERTISER_ID_FIELD_NUMBER = 45;
    public static final int LIMIT_AD_TRACKING_FIELD_NUMBER = 46;
    public static final int INSTALLER_PACKAGE_FIELD_NUMBER = 47;
    public static final int KEYWORD_FIELD_NUMBER = 48;
    public static final int IS_COPPA_FIELD_NUMBER = 53;
    public static final int INSTALL_ID_FIELD_NUMBER = 54;
    public static final int OLDEST_APP_S_FIELD_NUMBER = 43;
    public static final int INSTALL_TIME_FIELD_NUMBER = 10;
    public static final int ALL_APP_COUNT_FIELD_NUMBER = 11;
    public static final int HUMANMODEL_FIELD_NUMBER = 21;
    public static final int LANGUAGE_FIELD_NUMBER = 6;
    public static final int ELAPSED_REALTIME_FIELD_NUMBER = 1;
    public static final int SCREEN_DENSITY_FIELD_NUMBER = 31;
    /**
     * Assigned during class initialization before the static block, so the block and every branch
     * of i that returns it get a non-null instance.
     */
    private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();
    /**
     * Created lazily in i. Because the field is volatile, a thread that sees it non-null also sees
     * a fully built parser.
     */
    private static volatile l0_2 PARSER;
    /**
     * The fields are declared in neither the constants' order nor the table's order; only the
     * table in i lists them by field number.
     */
    private long elapsedRealtime_;
    private long timestamp_;
    private String androidId_;
    private String appPackage_;
    private String appVersion_;
    private int adSdkVersion_;
    private int initsCalled_;
    private int updatePingNo_;
    private String marketRef_;
    private String language_;
    private String manufacturer_;
    private String humanModel_;
    private String product_;
    private String versionRelease_;
    /**
     * An int count of kilobytes tops out at 2147483647 KB, which is about 2 TiB.
     */
    private int kbFree_;
    private int screenDensity_;
    private long apkInstallTimeSec_;
    private long oldestAppS_;
    private int installTime_;
    private int allAppCount_;
    private String networkCountry_;
    private String simCountry_;
    private String phoneModel_;
    private int androidSdkInt_;
    private String carrier_;
    private String extraString_;
    private boolean testMode_;
    private String advertiserId_;
    private boolean limitAdTracking_;
    private String installerPackage_;
    private int offerwallImps_;
    private int offerwallClicks_;
    private int offerwallInstalls_;
    private int networkStatus_;
    private long birthdateS_;
    private boolean genderMale_;
    private long experimentSeed_;
    /**
     * Latitude and longitude are floats, so a double passed in must be narrowed, and only about
     * seven significant digits survive.
     */
    private float latitude_;
    private float longitude_;
    private long sessionStartTime_;
    private long sessionTimeActive_;
    private long totalTimeActive_;
    private int appsInstalled7D_;
    private int appsInstalled30D_;
    private int batteryPercentage_;
    private int flags_;
    private int supportedAbis_;
    private int totalRamMb_;
    private int openGlVersion_;
    private int buildDate_;
    private int androidMarketVer_;
    /**
     * No method in this class writes keyword_ after the constructor sets it.
     */
    private v0_2 keyword_;
    private boolean isCoppa_;
    private String installId_;
    private String installReferrer_;
    private s0_2 fraudValues_;
    /**
     * Two int words that are listed first in the table in i. None of the data-field setters
     * touches them, so in this class they change only through setBitField0 and setBitField1.
     */
    private int bitField0_;
    private int bitField1_;
    private int timezoneOffset_;
    /**
     * installBeginTimestamp_ and referrerClickTimestamp_ are ints, while timestamp_ and
     * sessionStartTime_ are longs. A long value given to an int setter has to be cast, which keeps
     * only the low 32 bits, so 1L << 32 becomes 0.
     */
    private int installBeginTimestamp_;
    private int referrerClickTimestamp_;
    private int screenFlags_;
    private int screenHeightDp_;
    private int screenWidthDp_;
    private int targetSdkVersion_;

    /**
     * Every String field starts as empty text, and keyword_ and fraudValues_ start from the static
     * e values of w0_2 and b0_2, so no reference field is null on a new instance. Numbers and
     * flags keep Java's zero and false defaults.
     */
    public DeviceInfo() {
        androidId_ = "";
        appPackage_ = "";
        appVersion_ = "";
        language_ = "";
        versionRelease_ = "";
        networkCountry_ = "";
        simCountry_ = "";
        phoneModel_ = "";
        manufacturer_ = "";
        humanModel_ = "";
        product_ = "";
        marketRef_ = "";
        carrier_ = "";
        extraString_ = "";
        advertiserId_ = "";
        installerPackage_ = "";
        keyword_ = w0_2.e;
        installId_ = "";
        installReferrer_ = "";
        fraudValues_ = b0_2.e;
    }

    /**
     * The setters are static and take the target instance. None of them checks its argument or
     * changes a bit-field word, so a null or out-of-range value is stored exactly as given.
     */
    static void setTestMode(DeviceInfo info, boolean value) {
        info.testMode_ = value;
    }

    static void setOldestAppS(DeviceInfo info, long value) {
        info.oldestAppS_ = value;
    }

    static void setAppsInstalled7D(DeviceInfo info, int value) {
        info.appsInstalled7D_ = value;
    }

    static void setOfferwallClicks(DeviceInfo info, int value) {
        info.offerwallClicks_ = value;
    }

    static void setOfferwallImps(DeviceInfo info, int value) {
        info.offerwallImps_ = value;
    }

    /**
     * Returns whatever i yields for kind 5, cast to DeviceInfoBuilder. If the dispatch returns any
     * other type, the cast throws ClassCastException.
     */
    public static DeviceInfoBuilder newBuilder() {
        return (DeviceInfoBuilder) DEFAULT_INSTANCE.i(5);
    }

    static void setAdSdkVersion(DeviceInfo info, int value) {
        info.adSdkVersion_ = value;
    }

    static void setOfferwallInstalls(DeviceInfo info, int value) {
        info.offerwallInstalls_ = value;
    }

    static DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void setInitsCalled(DeviceInfo info, int value) {
        info.initsCalled_ = value;
    }

    /**
     * A null argument replaces the empty default and leaves the field null.
     */
    static void setExtraString(DeviceInfo info, String value) {
        info.extraString_ = value;
    }

    static void setAppPackage(DeviceInfo info, String value) {
        info.appPackage_ = value;
    }

    static void setSimCountry(DeviceInfo info, String value) {
        info.simCountry_ = value;
    }

    static void setAllAppCount(DeviceInfo info, int value) {
        info.allAppCount_ = value;
    }

    static void setApkInstallTimeSec(DeviceInfo info, long value) {
        info.apkInstallTimeSec_ = value;
    }

    static void setExperimentSeed(DeviceInfo info, long value) {
        info.experimentSeed_ = value;
    }

    static void setInstallId(DeviceInfo info, String value) {
        info.installId_ = value;
    }

    static void setLatitude(DeviceInfo info, float value) {
        info.latitude_ = value;
    }

    static void setScreenDensity(DeviceInfo info, int value) {
        info.screenDensity_ = value;
    }

    static void setIsCoppa(DeviceInfo info, boolean value) {
        info.isCoppa_ = value;
    }

    static void setTimezoneOffset(DeviceInfo info, int value) {
        info.timezoneOffset_ = value;
    }

    static void setAppsInstalled30D(DeviceInfo info, int value) {
        info.appsInstalled30D_ = value;
    }

    static void setTargetSdkVersion(DeviceInfo info, int value) {
        info.targetSdkVersion_ = value;
    }

    /**
     * The value is stored as given, with no format or length check.
     */
    static void setAdvertiserId(DeviceInfo info, String value) {
        info.advertiserId_ = value;
    }

    /**
     * Returns the whole second word, so a caller has to test a single bit itself, for example
     * getBitField1(info) & 0x4.
     */
    static int getBitField1(DeviceInfo info) {
        return info.bitField1_;
    }

    static void setAppVersion(DeviceInfo info, String value) {
        info.appVersion_ = value;
    }

    static void setAndroidSdkInt(DeviceInfo info, int value) {
        info.androidSdkInt_ = value;
    }

    static void setBatteryPercentage(DeviceInfo info, int value) {
        info.batteryPercentage_ = value;
    }

    static void setSessionStartTime(DeviceInfo info, long value) {
        info.sessionStartTime_ = value;
    }

    /**
     * Takes an int, so a seconds or millisecond count held as a long has to be cast first and
     * loses its high bits.
     */
    static void setInstallBeginTimestamp(DeviceInfo info, int value) {
        info.installBeginTimestamp_ = value;
    }

    static void setVersionRelease(DeviceInfo info, String value) {
        info.versionRelease_ = value;
    }

    /**
     * Returns the whole first word, in the same way as getBitField1.
     */
    static int getBitField0(DeviceInfo info) {
        return info.bitField0_;
    }

    /**
     * Stores the given reference itself, and getFraudValues later returns that same reference.
     */
    static void setFraudValues(DeviceInfo info, s0_2 value) {
        info.fraudValues_ = value;
    }

    static void setAndroidId(DeviceInfo info, String value) {
        info.androidId_ = value;
    }

    static void setInstallerPackage(DeviceInfo info, String value) {
        info.installerPackage_ = value;
    }

    static void setCarrier(DeviceInfo info, String value) {
        info.carrier_ = value;
    }

    static void setElapsedRealtime(DeviceInfo info, long value) {
        info.elapsedRealtime_ = value;
    }

    static void setLanguage(DeviceInfo info, String value) {
        info.language_ = value;
    }

    /**
     * There is no range check, so a negative count is stored unchanged.
     */
    static void setKbFree(DeviceInfo info, int value) {
        info.kbFree_ = value;
    }

    static void setTotalRamMb(DeviceInfo info, int value) {
        info.totalRamMb_ = value;
    }

    static void setAndroidMarketVer(DeviceInfo info, int value) {
        info.androidMarketVer_ = value;
    }

    static void setLongitude(DeviceInfo info, float value) {
        info.longitude_ = value;
    }

    static void setOpenGlVersion(DeviceInfo info, int value) {
        info.openGlVersion_ = value;
    }

    static void setLimitAdTracking(DeviceInfo info, boolean value) {
        info.limitAdTracking_ = value;
    }

    static void setMarketRef(DeviceInfo info, String value) {
        info.marketRef_ = value;
    }

    /**
     * Replaces the whole word. To add one bit without losing the others, read the word with
     * getBitField1, OR in the new bit and pass the result here; for example, 0x5 | 0x8 gives 0xD.
     */
    static void setBitField1(DeviceInfo info, int value) {
        info.bitField1_ = value;
    }

    /**
     * Replaces the whole first word in the same way as setBitField1.
     */
    static void setBitField0(DeviceInfo info, int value) {
        info.bitField0_ = value;
    }

    static void setBuildDate(DeviceInfo info, int value) {
        info.buildDate_ = value;
    }

    // Dispatches the generated-message operations by kind.
    @Override
    public final Object i(int kind) {
        // Kind is passed through IntArrays.toZeroBased, and the cases below match on that
        // converted value.
        switch (IntArrays.toZeroBased(kind)) {
            case 0:
                return (byte)1;
            case 1:
            default:
                // Throwing null raises a NullPointerException, so case 1 and any value not listed
                // fail here.
                throw null;
            case 2:
                // The two bit-field words come first, followed by the field names in ascending
                // field-number order, from elapsedRealtime_ (1) and timestamp_ (2) up to
                // fraudValues_ (74). Declaration order and constant order are both ignored here.
                Object[] fields = new Object[]{"bitField0_", "bitField1_", "elapsedRealtime_", "timestamp_", "androidId_", "appPackage_", "appVersion_", "language_", "versionRelease_", "installTime_", "allAppCount_", "networkCountry_", "simCountry_", "phoneModel_", "manufacturer_", "humanModel_", "product_", "adSdkVersion_", "marketRef_", "updatePingNo_", "initsCalled_", "apkInstallTimeSec_", "androidMarketVer_", "kbFree_", "screenDensity_", "networkStatus_", "offerwallImps_", "offerwallClicks_", "offerwallInstalls_", "carrier_", "extraString_", "timezoneOffset_", "androidSdkInt_", "oldestAppS_", "testMode_", "advertiserId_", "limitAdTracking_", "installerPackage_", "keyword_", "birthdateS_", "genderMale_", "latitude_", "longitude_", "isCoppa_", "installId_", "sessionStartTime_", "sessionTimeActive_", "totalTimeActive_", "appsInstalled7D_", "appsInstalled30D_", "batteryPercentage_", "flags_", "supportedAbis_", "screenWidthDp_", "screenHeightDp_", "totalRamMb_", "openGlVersion_", "buildDate_", "installReferrer_", "installBeginTimestamp_", "referrerClickTimestamp_", "experimentSeed_", "screenFlags_", "targetSdkVersion_", "fraudValues_"};
                return new z0_2(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new DeviceInfo();
            case 4:
                return new DeviceInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser;
                if ((parser = PARSER) == null) {
                    // Double-checked locking on the class: the second check under the lock stops
                    // two threads from each installing an S_2.
                    synchronized(DeviceInfo.class) {
                        if ((parser = PARSER) == null) {
                            PARSER = parser = new S_2(DEFAULT_INSTANCE);
                        }
                    }
                }

                return parser;
        }
    }

    static void setScreenWidthDp(DeviceInfo info, int value) {
        info.screenWidthDp_ = value;
    }

    static void setFlags(DeviceInfo info, int value) {
        info.flags_ = value;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order even though this block sits among the methods.
        X_2.k(DeviceInfo.class, DEFAULT_INSTANCE);
    }

    static void setHumanModel(DeviceInfo info, String value) {
        info.humanModel_ = value;
    }

    static void setInstallReferrer(DeviceInfo info, String value) {
        info.installReferrer_ = value;
    }

    static void setNetworkStatus(DeviceInfo info, int value) {
        info.networkStatus_ = value;
    }

    static void setSupportedAbis(DeviceInfo info, int value) {
        info.supportedAbis_ = value;
    }

    static void setScreenHeightDp(DeviceInfo info, int value) {
        info.screenHeightDp_ = value;
    }

    static void setTimestamp(DeviceInfo info, long value) {
        info.timestamp_ = value;
    }

    static void setInstallTime(DeviceInfo info, int value) {
        info.installTime_ = value;
    }

    static void setPhoneModel(DeviceInfo info, String value) {
        info.phoneModel_ = value;
    }

    static void setManufacturer(DeviceInfo info, String value) {
        info.manufacturer_ = value;
    }

    static void setScreenFlags(DeviceInfo info, int value) {
        info.screenFlags_ = value;
    }

    static void setNetworkCountry(DeviceInfo info, String value) {
        info.networkCountry_ = value;
    }

    /**
     * Returns the stored reference directly and makes no copy.
     */
    static s0_2 getFraudValues(DeviceInfo info) {
        return info.fraudValues_;
    }

    /**
     * Returns the full flags word, which setFlags replaces as a whole.
     */
    static int getFlags(DeviceInfo info) {
        return info.flags_;
    }

    static void setSessionTimeActive(DeviceInfo info, long value) {
        info.sessionTimeActive_ = value;
    }

    static void setTotalTimeActive(DeviceInfo info, long value) {
        info.totalTimeActive_ = value;
    }

    static void setUpdatePingNo(DeviceInfo info, int value) {
        info.updatePingNo_ = value;
    }

    static void setProduct(DeviceInfo info, String value) {
        info.product_ = value;
    }

    static void setReferrerClickTimestamp(DeviceInfo info, int value) {
        info.referrerClickTimestamp_ = value;
    }
}
