/*
 * Builds an ImageView for a screen and starts loading the image at params.url into it. An
 * ImageClickBinder is passed to the loader as the listener.
 */
package app.ads2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.internal.ImageLoader;

public final class ImageScreenViewFactory extends ViewFactory {
    @Override
    public final View createView(Context pContext, AdRequestParams params) {
        ImageView view = new ImageView(pContext);
        ImageLoader loader = ImageLoader.getInstance();
        String url = params.url;
        ImageClickBinder listener = new ImageClickBinder(view, params);
        // The load call runs while holding the loader's monitor, so it does not overlap other code
        // that synchronizes on the same loader instance.
        synchronized (loader) {
            loader.load(view, url, true, listener);
        }
        return view;
    }
}
