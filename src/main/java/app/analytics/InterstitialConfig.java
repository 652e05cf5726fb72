/*
 * Describes one interstitial trigger: an event type, load and show sampling configs, a skip
 * chance, custom analytics text, a screen-type value, and one of two parameter messages kept in
 * the shared params_ slot. paramsCase_ records which parameter message params_ holds, and the two
 * typed getters cast params_ only when the case matches. Message getters substitute default
 * instances for unset fields, while the has methods read bitField0_ to tell set values from
 * defaults. InterstitialEvents keeps a list of these.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

public final class InterstitialConfig extends X_2 {
    public static final int ACTIVITY_STARTED_PARAMS_FIELD_NUMBER = 7;
    public static final int CUSTOM_ANALYTICS_FIELD_NUMBER = 6;
    private static final InterstitialConfig DEFAULT_INSTANCE;
    public static final int INTERSTITIAL_SKIP_CHANCE_FIELD_NUMBER = 5;
    public static final int LOAD_THROTTLING_PARAMS_FIELD_NUMBER = 3;
    private static volatile l0_2 PARSER = null;
    public static final int SHOW_THROTTLING_PARAMS_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int USER_COMEBACK_PARAMS_FIELD_NUMBER = 2;
    public static final int USE_SCREEN_TYPE_FIELD_NUMBER = 8;
    /**
     * Presence bits read by the has methods: 2 load throttling, 4 show throttling, 8 skip chance,
     * 32 screen type.
     */
    private int bitField0_;
    private double interstitialSkipChance_;
    private SamplingConfig loadThrottlingParams_;
    private SamplingConfig showThrottlingParams_;
    private int useScreenType_;
    /**
     * Only 2 (ComebackDelay) and 7 (ActivityRule) are read by the getters; any other value,
     * including the initial 0, makes both parameter getters return defaults.
     */
    private int paramsCase_ = 0;
    private Object params_;
    /**
     * Starts at 1, which getType maps to USER_COMEBACK.
     */
    private int type_ = 1;
    private String customAnalytics_ = "";

    static {
        InterstitialConfig defaultInstance = new InterstitialConfig();
        DEFAULT_INSTANCE = defaultInstance;
        X_2.k(InterstitialConfig.class, defaultInstance);
    }

    static int getBitField(InterstitialConfig config) {
        return config.bitField0_;
    }

    static void setBitField(InterstitialConfig config, int bitField) {
        config.bitField0_ = bitField;
    }

    static void setCustomAnalytics(InterstitialConfig config, String customAnalytics) {
        config.customAnalytics_ = customAnalytics;
    }

    static void setInterstitialSkipChance(InterstitialConfig config, double interstitialSkipChance) {
        config.interstitialSkipChance_ = interstitialSkipChance;
    }

    /**
     * setParamsCase and setParams must change together: if paramsCase_ says 2 while params_ holds
     * something other than a ComebackDelay, getUserComebackParams throws ClassCastException.
     */
    static void setParamsCase(InterstitialConfig config, int paramsCase) {
        config.paramsCase_ = paramsCase;
    }

    static void setParams(InterstitialConfig config, Object params) {
        config.params_ = params;
    }

    static void setType(InterstitialConfig config, int type) {
        config.type_ = type;
    }

    // Dispatches the generated-message operations by their zero-based index.
    @Override
    public final Object i(int method) {
        switch (IntArrays.toZeroBased(method)) {
            case 0:
                return (byte) 1;
            case 2:
                // ComebackDelay.class and ActivityRule.class stand where the two parameter
                // messages appear, and EventTypeVerifier2.INSTANCE follows type_.
                Object[] objArr = {"params_", "paramsCase_", "bitField0_", "type_", EventTypeVerifier2.INSTANCE, ComebackDelay.class, "loadThrottlingParams_", "showThrottlingParams_", "interstitialSkipChance_", "customAnalytics_", ActivityRule.class, "useScreenType_"};
                return new z0_2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new InterstitialConfig();
            case 4:
                return new ComebackEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (InterstitialConfig.class) {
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

    public final String getCustomAnalytics() {
        return this.customAnalytics_;
    }

    public final double getInterstitialSkipChance() {
        return this.interstitialSkipChance_;
    }

    public final SamplingConfig getLoadThrottlingParams() {
        SamplingConfig samplingConfig = this.loadThrottlingParams_;
        // An unset value falls back to SamplingConfig's default instance, so use
        // hasLoadThrottlingParams to tell an absent value from a default one.
        return samplingConfig == null ? SamplingConfig.getDefaultInstance() : samplingConfig;
    }

    public final SamplingConfig getShowThrottlingParams() {
        SamplingConfig samplingConfig = this.showThrottlingParams_;
        return samplingConfig == null ? SamplingConfig.getDefaultInstance() : samplingConfig;
    }

    // Unknown type numbers fall back to USER_COMEBACK.
    public final EventType getType() {
        // Example: type_ 2 gives ACTIVITY_STARTED, while type_ 1 (the initial value) and type_ 9
        // both give USER_COMEBACK, so callers cannot tell an unknown number from the default.
        int type = this.type_;
        EventType eventType;
        if (type == 1) {
            eventType = EventType.USER_COMEBACK;
        } else if (type == 2) {
            eventType = EventType.ACTIVITY_STARTED;
        } else {
            eventType = null;
        }
        return eventType == null ? EventType.USER_COMEBACK : eventType;
    }

    public final ActivityRule getActivityStartedParams() {
        // With paramsCase_ at 2 this returns the ActivityRule default even though params_ holds a
        // ComebackDelay.
        return this.paramsCase_ == 7 ? (ActivityRule) this.params_ : ActivityRule.getDefaultInstance();
    }

    public final int getUseScreenType() {
        return this.useScreenType_;
    }

    public final ComebackDelay getUserComebackParams() {
        return this.paramsCase_ == 2 ? (ComebackDelay) this.params_ : ComebackDelay.getDefaultInstance();
    }

    public final boolean hasInterstitialSkipChance() {
        // Separates a stored 0.0 from an unset chance, since getInterstitialSkipChance returns 0.0
        // for both.
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasLoadThrottlingParams() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasShowThrottlingParams() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasUseScreenType() {
        return (this.bitField0_ & 32) != 0;
    }

    public static ComebackEventBuilder newBuilder() {
        // The cast relies on IntArrays.toZeroBased(5) reaching case 4, the only case that returns
        // a ComebackEventBuilder.
        return (ComebackEventBuilder) DEFAULT_INSTANCE.i(5);
    }

    static InterstitialConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
