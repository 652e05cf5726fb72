package app.internal;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.appbrain.AppBrainActivity;

import ads.AdRequest;

/** Pauses and resumes web views, enables hardware acceleration for the activity window and
 * sets a software layer on views. */
public abstract class WebViewCallbacks extends PlatformCompat {
    @Override
    public final void setWebViewSettings(WebView webView) {
        // Resumes the web view.
        webView.onResume();
    }

    @Override
    public final void configureWebView(WebView webView) {
        // Pauses the web view.
        webView.onPause();
    }

    @Override
    public final void setupActivity(AppBrainActivity activity) {
        // With the flag given as its own mask, only the hardware-acceleration bit is changed.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public final void handleEvent(AdRequest adRequest) {
        // Sets a software layer on this view, even inside a hardware-accelerated window.
        adRequest.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
