/*
 * Receives offer wall callbacks from an HTML banner and forwards them to its AttributeConfig. The
 * closed flag lets the config's VisibilityListener.onShow fire at most once per instance, whether
 * from a show request or from opening the offer wall, and the listener's exceptions are printed
 * and swallowed. Opening the offer wall builds AdOptions from the config's exit listener and title
 * and shows it, tagged as a banner request, on the activity resolved from the stored context.
 * Dismissal only logs a warning.
 */
package app.ads2;

import android.content.Context;

import ads.AdOptions;
import ads.VisibilityListener;
import app.analytics.RequestType;
import app.internal.Logger;
import app.internal.MainThread;

public final class HtmlBanner implements OfferWallCallbacks {
    /**
     * Whether the show callback was already delivered.
     */
    public boolean closed;

    /**
     * The banner configuration.
     */
    public final AttributeConfig config;

    public final Context context;

    public HtmlBanner(Context context, AttributeConfig attributeConfig) {
        this.config = attributeConfig;
        this.context = context;
    }

    @Override
    public final void onShowRequested() {
        if (!this.closed) {
            this.closed = true;
            VisibilityListener shouldInterceptMotion = this.config.config;
            if (shouldInterceptMotion != null) {
                try {
                    shouldInterceptMotion.onShow();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onOfferWallRequested() {
        AdOptions adOptions = new AdOptions();
        adOptions.setExitListener(this.config.exitListener);
        adOptions.setTitle(this.config.title);
        ListenerHolder listenerHolder = new ListenerHolder(new InterstitialOptions(adOptions), RequestType.BANNER);
        // The offer wall is shown on every call, even after onShow has already fired once.
        AdConfig.showOfferWall(MainThread.getActivity(this.context), listenerHolder);
        if (!this.closed) {
            this.closed = true;
            VisibilityListener shouldInterceptMotion = this.config.config;
            if (shouldInterceptMotion != null) {
                try {
                    shouldInterceptMotion.onShow();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onDismissed() {
        Logger.warn("", new IllegalStateException("HTML banner tried to call close()"));
    }
}
