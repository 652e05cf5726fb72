/*
 * Builds ConversionReport instances. Each method first calls d(), then edits the report held in b
 * through ConversionReport's static accessors. Setters also set the matching presence bit, and the
 * add methods replace a list whose a flag is false before appending to it.
 */
package app.analytics;

import com.appbrain.d.v0_2;

public final class PhoneEventBuilder extends com.appbrain.d.N_2 {
    public final void addAdImpression(ButtonRecordBuilder buttonRecordBuilder) {
        d();
        ConversionReport report = (ConversionReport) this.b;
        // The element comes from the record builder's a() and is cast to BannerParams, so a() must
        // return one or the cast throws.
        BannerParams bannerParams = (BannerParams) buttonRecordBuilder.a();
        v0_2 list = ConversionReport.getAdImpression(report);
        // Grow the list when it is not mutable
        if (!((com.appbrain.d.f_2) list).a) {
            // The replacement is asked for with twice the current size: 3 entries give 6, and an
            // empty list gives 0.
            ConversionReport.setAdImpression(report, list.g(list.size() * 2));
        }
        // Reads the field again so the add goes to the replacement list when one was just stored.
        ConversionReport.getAdImpression(report).add(bannerParams);
    }

    public final void addConversionEvent(AnalyticsEvent analyticsEvent) {
        d();
        ConversionReport report = (ConversionReport) this.b;
        v0_2 list = ConversionReport.getConversionEvent(report);
        if (!((com.appbrain.d.f_2) list).a) {
            ConversionReport.setConversionEvent(report, list.g(list.size() * 2));
        }
        ConversionReport.getConversionEvent(report).add(analyticsEvent);
    }

    public final void setPhone(DeviceInfo deviceInfo) {
        d();
        ConversionReport report = (ConversionReport) this.b;
        ConversionReport.setPhone(report, deviceInfo);
        // The OR keeps earlier bits: with isPresent already set (4), the field becomes 5.
        ConversionReport.setBitField0(report, ConversionReport.getBitField0(report) | 1);
    }

    public final void setPresent() {
        d();
        ConversionReport report = (ConversionReport) this.b;
        ConversionReport.setBitField0(report, ConversionReport.getBitField0(report) | 4);
        ConversionReport.setIsPresent(report, true);
    }

    public PhoneEventBuilder() {
        // Every builder starts from the shared default instance.
        super(ConversionReport.getDefaultInstance());
    }
}
