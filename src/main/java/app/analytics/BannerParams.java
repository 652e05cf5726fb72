/*
 * Defines a message with banner type, power-of-two sample and params fields tracked by bitField0_,
 * registered with X_2 when the class loads. The package-private static setters write params_ and
 * power2Sample_ directly without touching bitField0_, so any presence bit is a separate step
 * through setBitField0. i(int) returns, by the index from IntArrays.toZeroBased, the marker byte,
 * a z0_2 over the listed names, a new instance, a new ButtonRecordBuilder, the default instance or
 * a lazily built parser.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.N_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

public final class BannerParams extends X_2 {
    public static final int BANNER_TYPE_FIELD_NUMBER = 2;
    private static final BannerParams DEFAULT_INSTANCE = new BannerParams();
    public static final int PARAMS_FIELD_NUMBER = 4;
    private static volatile l0_2 PARSER = null;
    public static final int POWER_2_SAMPLE_FIELD_NUMBER = 3;
    private int bannerType_;
    private int bitField0_;
    private int power2Sample_;
    private String params_ = "";

    static {
        k(BannerParams.class, DEFAULT_INSTANCE);
    }

    static int getBitField0(BannerParams ret) {
        return ret.bitField0_;
    }

    static void setBitField0(BannerParams ret, int va) {
        ret.bitField0_ = va;
    }

    static void setParams(BannerParams ret, String va) {
        ret.params_ = va;
    }

    static void setPower2Sample(BannerParams ret, int va) {
        ret.power2Sample_ = va;
    }

    static BannerParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.appbrain.d.X_2
    public final Object i(int id) {
        switch (IntArrays.toZeroBased(id)) {
            case 0:
                return (byte) 1;
            case 1:
            // Case 1 shares the default branch, so it throws NullPointerException like any unknown
            // index.
            default:
                throw null;
            case 2:
                return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "bannerType_", "", "params_"});
            case 3:
                return new BannerParams();
            case 4:
                return new ButtonRecordBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                l0_2 parser = PARSER;
                // Double-checked creation: the volatile field is read once without the lock, then
                // again inside it, so only one S_2 is published.
                if (parser == null) {
                    synchronized (BannerParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new S_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }

    public static ButtonRecordBuilder newBuilder() {
        return (ButtonRecordBuilder) (N_2) DEFAULT_INSTANCE.i(5);
    }
}
