/*
 * Fills in an AdRequest that starts from its default instance: each setter calls d(), casts the
 * inherited b to AdRequest, writes one field through AdRequest's static setters and ORs that
 * field's presence bit into bitField0_.
 */
package app.analytics;

import com.appbrain.d.N_2;

public final class AdRequestBuilder extends N_2 {
    public AdRequestBuilder() {
        super(AdRequest.defaultInstance());
    }

    public final void setAdId(int i) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        // Bit 64 marks the ad id; because the bit is ORed in, repeated calls leave the other bits
        // set and only overwrite the value.
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 64);
        AdRequest.setAdId(adRequest, i);
    }

    public final void setCustomAnalytics(String str) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        // Throws NullPointerException on a null string before the presence bit or the field is
        // touched.
        str.getClass();
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 16);
        AdRequest.setCustomAnalytics(adRequest, str);
    }

    public final void setRequestType(RequestType requestType) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        // Stores the enum's number field rather than the enum itself, so the message keeps a plain
        // int.
        AdRequest.setRequestType(adRequest, requestType.number);
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 2);
    }

    public final void setPhone(DeviceInfo deviceInfo) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        AdRequest.setPhone(adRequest, deviceInfo);
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 1);
    }

    public final void setIsRealClick(boolean z) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 8);
        AdRequest.setIsRealClick(adRequest, z);
    }

    public final void setBannerType(int i) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 4);
        AdRequest.setBannerType(adRequest, i);
    }

    public final String getCustomAnalytics() {
        // Reads straight from the message without calling d(), unlike the setters.
        return AdRequest.getCustomAnalytics((AdRequest) this.b);
    }

    public final void setOrientation(int i) {
        d();
        AdRequest adRequest = (AdRequest) this.b;
        AdRequest.setBitField(adRequest, AdRequest.getBitField(adRequest) | 32);
        AdRequest.setOrientation(adRequest, i);
    }
}
