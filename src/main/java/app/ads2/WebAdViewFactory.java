/*
 * Wraps a WebView and a string in one WebViewLifecycle created up front. create returns that same
 * instance for any non-zero size, and null when either dimension is 0.
 */
package app.ads2;

import android.webkit.WebView;

public final class WebAdViewFactory extends AdViewFactory {
    public final WebViewLifecycle webAd;

    public WebAdViewFactory(WebView webView, String str) {
        this.webAd = new WebViewLifecycle(webView, str, webView);
    }

    @Override // app.ads2.AdViewFactory
    public final ActivityAwareView create(int width, int height) {
        return (width == 0 || height == 0) ? null : this.webAd;
    }
}
