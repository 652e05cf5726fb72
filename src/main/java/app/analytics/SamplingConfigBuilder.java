package app.analytics;

import com.appbrain.d.N_2;

/**
 * Builder for SamplingConfig messages.
 */

public final class SamplingConfigBuilder extends N_2 {

    /**
     * Create from scratch.
     */
    public SamplingConfigBuilder() {
        super(SamplingConfig.getDefaultInstance());
    }

    /**
     * Sets the interval of the sampling config.
     */
    public final SamplingConfigBuilder setInterval(long interval) {
        d();
        SamplingConfig samplingConfig = (SamplingConfig) this.b;
        SamplingConfig.setBitField0(samplingConfig, SamplingConfig.getBitField0(samplingConfig) | 1);
        SamplingConfig.setInterval(samplingConfig, interval);

        return this;
    }

    /**
     * Sets the sample factor of the sampling config.
     */
    public final SamplingConfigBuilder setSampleFactor(double sampleFactor) {
        d();
        SamplingConfig samplingConfig = (SamplingConfig) this.b;
        SamplingConfig.setBitField0(samplingConfig, SamplingConfig.getBitField0(samplingConfig) | 2);
        SamplingConfig.setSampleFactor(samplingConfig, sampleFactor);

        return this;
    }
}
