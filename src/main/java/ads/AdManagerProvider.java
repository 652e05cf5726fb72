/*
 * Builds the AdManager for an InterstitialBuilder by copying its options, passing their listener
 * and the builder's pending action, and adding a sampling config read from remote settings. It is
 * wired into the builder's LazyProvider, so the remote values are read when that provider calls
 * get.
 */
package ads;

import app.ads2.AdManager;
import app.ads2.InterstitialOptions;
import app.ads2.RemoteSettings;
import app.analytics.SamplingConfig;
import app.internal.Provider;

public final class AdManagerProvider implements Provider<AdManager> {

    public final InterstitialBuilder builder;

    public AdManagerProvider(InterstitialBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final AdManager get() {
        InterstitialOptions options = new InterstitialOptions(InterstitialBuilder.optionsOf(this.builder));
        InterstitialListener listener = InterstitialBuilder.optionsOf(this.builder).getListener();

        // The remote delay is given in seconds.
        long delay = RemoteSettings.getRemoteInt("intldint", 0) * 1000L;
        // A sample rate of 1.0 is passed as the fallback, just as 0 is passed for the delay.
        double sampleRate = RemoteSettings.getRemoteDouble("intldsam", 1.0);
        // The delay is in milliseconds here: for example, a remote value of 5 becomes 5000.
        SamplingConfig samplingConfig = SamplingConfig.newBuilder().setDelay(delay).setSampleRate(sampleRate).build();
        return new AdManager(options, samplingConfig, listener, InterstitialBuilder.pendingActionOf(this.builder));
    }
}
