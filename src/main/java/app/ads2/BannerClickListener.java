/*
 * On a banner click, opens an interstitial that carries the banner's position and the host's title
 * and exit listener, then notifies the host's visibility listener.
 */
package app.ads2;

import android.view.View;

import ads.AdOptions;
import api.ExitListener;
import ads.VisibilityListener;
import app.analytics.RequestType;
import app.internal.MainThread;

public final class BannerClickListener implements View.OnClickListener {
    public final int position;
    public final ExitListener request;
    public final AdLayoutFactory host;

    public BannerClickListener(AdLayoutFactory host, ExitListener request, int position) {
        this.request = request;
        this.position = position;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdOptions options = new AdOptions();
        options.setExitListener(this.request);
        options.setTitle(this.host.settings.title);
        InterstitialOptions interstitialOptions = new InterstitialOptions(options);
        RequestType requestType = RequestType.BANNER;
        ListenerHolder listenerHolder = new ListenerHolder(interstitialOptions, requestType);
        // The banner position goes into lastError, and loaded is set, before the holder is passed
        // to AdConfig.show.
        listenerHolder.lastError = this.position;
        listenerHolder.loaded = true;
        AdConfig.show(MainThread.getActivity(this.host.context), listenerHolder);
        VisibilityListener listener = this.host.settings.visibilityListener;
        if (listener != null) {
            // A failure inside the app's listener is printed and swallowed, so it cannot break the
            // click handling.
            try {
                listener.onShow();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
