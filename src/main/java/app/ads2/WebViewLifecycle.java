/*
 * Lifecycle adapter that passes the hook web view, the third constructor argument, to the platform
 * helper on resume and pause. The view given to the superclass receives none of these calls.
 */
package app.ads2;

import android.webkit.WebView;

import app.internal.PlatformCompat;

/**
 * Forwards lifecycle calls to the given web view.
 */
public final class WebViewLifecycle extends ActivityAwareView {
  public final WebView webView;

  public WebViewLifecycle(WebView webView, String name, WebView hook) {
    super(webView, name);
    this.webView = hook;
  }

  @Override
  public final void onResume() {
    PlatformCompat.getInstance().configureWebView(webView);
  }

  @Override
  public final void onPause() {
    PlatformCompat.getInstance().setWebViewSettings(webView);
  }
}
