/*
 * Sets fields on a BannerParams record held in b, calling d() first and marking each field with
 * its own bit in bitField0_.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class ButtonRecordBuilder extends N_2 {
    public ButtonRecordBuilder() {
        super(BannerParams.getDefaultInstance());
    }

    public final void setCode(int i) {
        d();
        BannerParams bannerParams = (BannerParams) this.b;
        // ORing keeps bits already set, so after setText has set 4, this step gives 4 | 2 = 6.
        BannerParams.setBitField0(bannerParams, BannerParams.getBitField0(bannerParams) | 2);
        BannerParams.setPower2Sample(bannerParams, i);
    }

    public final void setText(String str) {
        d();
        BannerParams bannerParams = (BannerParams) this.b;
        bannerParams.getClass();
        BannerParams.setBitField0(bannerParams, BannerParams.getBitField0(bannerParams) | 4);
        BannerParams.setParams(bannerParams, str);
    }
}
