/*
 * Click listener that opens the holder's app info through ClickNavigator with the stored URL. It
 * tracks the click when hasVideo is set, then calls the request's visibility listener.
 */
package app.ads2;

import ads.VisibilityListener;
import android.app.Activity;
import android.view.View;
import app.internal.MainThread;

public final class ClickHandler implements View.OnClickListener {
    public final String url;
    public final BannerRenderer holder;

    public ClickHandler(BannerRenderer renderer, String str) {
        this.url = str;
        this.holder = renderer;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = MainThread.getActivity(this.holder.context);
        String str = this.holder.appInfo.title;
        String str2 = this.holder.appInfo.iconUrl;
        boolean z = this.holder.appInfo.hasVideo;
        String str3 = this.holder.appInfo.imageUrl;
        int i = this.holder.appInfo.rating;
        String str4 = this.url;
        ClickNavigator.open(activity, str2, new ClickInfo(z, str, str4, str3, i));
        if (z) {
            AdDefaults.tracker.track(str, str4, str3);
        }
        VisibilityListener visibilityListener = this.holder.request.visibilityListener;
        if (visibilityListener != null) {
            // Any throw from onShow is printed and swallowed, so the navigation and tracking
            // already done stand and nothing reaches the click dispatch.
            try {
                visibilityListener.onShow();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
