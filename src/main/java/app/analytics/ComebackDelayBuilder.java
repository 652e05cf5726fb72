/*
 * Builds a ComebackDelay. setDefaultComebackDelay calls d(), sets presence bit 1 and stores the
 * fixed value 300000, returning this for chaining.
 */
package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for ComebackDelay messages.
 */

public final class ComebackDelayBuilder extends N_2 {

    /**
     * Create from scratch.
     */
    public ComebackDelayBuilder() {
        super(ComebackDelay.getDefaultInstance());
    }

    public final ComebackDelayBuilder setDefaultComebackDelay() {
        d();
        ComebackDelay comebackDelay = (ComebackDelay) this.b;
        ComebackDelay.setBitField0(comebackDelay, ComebackDelay.getBitField0(comebackDelay) | 1);
        ComebackDelay.setComebackDelay(comebackDelay, 300000L);

        return this;
    }
}
