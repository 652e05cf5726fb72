/*
 * Fills a SuggestRequest held in b. The scalar setters call d(), OR the field's bit into
 * bitField0_ and store the value. The two list methods first prepare selectedPackage_ and then
 * append to it. The getters and has-methods read b as it stands, without calling d().
 */
package app.analytics;

import com.appbrain.d.N_2;
import com.appbrain.d.c_2;
import com.appbrain.d.f_2;
import com.appbrain.d.v0_2;

import java.util.ArrayList;

public final class SuggestRequestBuilder extends N_2 {
    public SuggestRequestBuilder() {
        super(SuggestRequest.getDefaultInstance());
    }

    public final void setAlreadyInstalledCount(int i) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        // Bit 32 marks alreadyInstalledCount_; after setPhone and this call, bitField0_ holds 1 |
        // 32 = 33.
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 32);
        SuggestRequest.setAlreadyInstalledCount(suggestRequest, i);
    }

    public final void setImpressionTime(long time) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 4);
        SuggestRequest.setImpressionTime(suggestRequest, time);
    }

    public final void setSuggestParam(String str) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        suggestRequest.getClass();
        // A null string throws NullPointerException here, before bit 2 or the field changes.
        str.getClass();
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 2);
        SuggestRequest.setSuggestParam(suggestRequest, str);
    }

    public final void addAllSelectedPackage(ArrayList packages) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        v0_2 selectedPackage = SuggestRequest.getSelectedPackage(suggestRequest);
        // When the list's a is false, the record is pointed at g(size * 2) before anything is
        // added; for example, three entries lead to g(6).
        if (!((f_2) selectedPackage).a) {
            SuggestRequest.setSelectedPackage(suggestRequest, selectedPackage.g(selectedPackage.size() * 2));
        }
        // Fetches the list again instead of reusing selectedPackage, because that local may still
        // point at the list that was just replaced.
        c_2.c(packages, SuggestRequest.getSelectedPackage(suggestRequest));
    }

    public final void setPhone(DeviceInfo deviceInfo) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        suggestRequest.getClass();
        SuggestRequest.setPhone(suggestRequest, deviceInfo);
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 1);
    }

    public final void setMaxVisibleAppIndex(int i) {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 8);
        SuggestRequest.setMaxVisibleAppIndex(suggestRequest, i);
    }

    public final void setSelectAll() {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        suggestRequest.getClass();
        v0_2 selectedPackage = SuggestRequest.getSelectedPackage(suggestRequest);
        // Same preparation step as addAllSelectedPackage.
        if (!((f_2) selectedPackage).a) {
            SuggestRequest.setSelectedPackage(suggestRequest, selectedPackage.g(selectedPackage.size() * 2));
        }
        // Re-fetches the list for the same reason as addAllSelectedPackage, then appends the
        // literal ALL.
        SuggestRequest.getSelectedPackage(suggestRequest).add("ALL");
    }

    public final int getAlreadyInstalledCount() {
        // Returns alreadyInstalledCount_ of b as it stands, without calling d().
        return SuggestRequest.getAlreadyInstalledCount((SuggestRequest) this.b);
    }

    public final String getSuggestParam() {
        return SuggestRequest.getSuggestParam((SuggestRequest) this.b);
    }

    public final boolean hasMaxVisibleAppIndex() {
        // Tests bit 8, which setMaxVisibleAppIndex sets even when it stores 0. An explicit 0 can
        // therefore be told apart from an unset field.
        return (SuggestRequest.getBitField0((SuggestRequest) this.b) & 8) != 0;
    }

    public final boolean hasSuggestParam() {
        // Tests bit 2 from setSuggestParam; getSuggestParam returns the string regardless of this
        // bit.
        return (SuggestRequest.getBitField0((SuggestRequest) this.b) & 2) != 0;
    }

    public final void setCloseButtonUsed() {
        d();
        SuggestRequest suggestRequest = (SuggestRequest) this.b;
        // Takes no argument and always stores true with bit 16; this builder cannot store false.
        SuggestRequest.setBitField0(suggestRequest, SuggestRequest.getBitField0(suggestRequest) | 16);
        SuggestRequest.setCloseButtonUsed(suggestRequest, true);
    }
}
