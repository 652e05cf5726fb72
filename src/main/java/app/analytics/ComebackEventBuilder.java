/*
 * Fills an InterstitialConfig with fixed values for a comeback event: type 1, a skip chance of
 * 1.0, the custom analytics name event_user_comeback and a ComebackDelay as params. Every setter
 * calls d() before editing the InterstitialConfig in b, and none returns this.
 */
package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for InterstitialConfig messages.
 */

public final class ComebackEventBuilder extends N_2 {

    /**
     * Create from scratch.
     */
    public ComebackEventBuilder() {
        super(InterstitialConfig.getDefaultInstance());
    }

    public final void setDelayConfig(ComebackDelayBuilder comebackDelayConfig) {
        d();

        InterstitialConfig interstitialConfig = (InterstitialConfig) this.b;
        ComebackDelay comebackDelay = (ComebackDelay) comebackDelayConfig.a();
        interstitialConfig.getClass();
        // The delay is stored as params with case marker 2 instead of a bitField bit. A result of
        // a() that is not a ComebackDelay throws ClassCastException at the cast above.
        InterstitialConfig.setParams(interstitialConfig, comebackDelay);
        InterstitialConfig.setParamsCase(interstitialConfig, 2);
    }

    public final void setEventName() {
        d();

        InterstitialConfig interstitialConfig = (InterstitialConfig) this.b;
        interstitialConfig.getClass();
        InterstitialConfig.setBitField(interstitialConfig, InterstitialConfig.getBitField(interstitialConfig) | 16);
        InterstitialConfig.setCustomAnalytics(interstitialConfig, "event_user_comeback");
    }

    public final void setSampleFactor() {
        d();

        InterstitialConfig interstitialConfig = (InterstitialConfig) this.b;
        InterstitialConfig.setBitField(interstitialConfig, InterstitialConfig.getBitField(interstitialConfig) | 8);
        // Bit 8 pairs with the skip chance, although the method is named setSampleFactor.
        InterstitialConfig.setInterstitialSkipChance(interstitialConfig, 1.0d);
    }

    public final void setType() {
        d();

        InterstitialConfig interstitialConfig = (InterstitialConfig) this.b;
        interstitialConfig.getClass();
        InterstitialConfig.setType(interstitialConfig, 1);
        InterstitialConfig.setBitField(interstitialConfig, InterstitialConfig.getBitField(interstitialConfig) | 1);
    }
}
