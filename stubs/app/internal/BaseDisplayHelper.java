package app.internal;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.appbrain.AppBrainActivity;

import ads.AdRequest;

/**
 * Stand-in for the ad SDK's missing core: the base platform helper (PlatformCompat for the
 * oldest platform), which the newer helpers in the tree extend.
 */
public class BaseDisplayHelper extends PlatformCompat {
    @Override
    public void setupActivity(AppBrainActivity act) {
    }

    @Override
    public void handleEvent(AdRequest r) {
    }

    @Override
    public void setWebViewSettings(WebView v) {
        v.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public int getPlatformLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override
    public Handler createHandler(Looper looper) {
        return new Handler(looper);
    }

    @Override
    public void configureWebView(WebView wv) {
    }
}
