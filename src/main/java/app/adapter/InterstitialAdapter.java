package app.adapter;

import ads.AdRequest;
import ads.VisibilityListener;

import presenter.BaseActivity;

/**
 * Forwards VisibilityListener callbacks to a BaseActivity.
 */
public final class InterstitialAdapter implements VisibilityListener {

    /**
     * The presenter receives every callback; the request is only passed on when the listener is
     * enabled.
     */
    private final BaseActivity presenter;
    private final AdRequest    callback;

    /**
     * The request is kept for the adapter's lifetime and handed to onLoaded each time
     * setEnabled(true) is called.
     */
    public InterstitialAdapter(BaseActivity activity, AdRequest containerSource) {
        this.presenter = activity;
        this.callback = containerSource;
    }

    @Override public final void onShow() {
        presenter.onShown();
    }

    /**
     * On true hands the request to the presenter, otherwise reports failure code 3.
     */
    @Override public final void setEnabled(boolean shouldEnable) {
        if (shouldEnable) {
            presenter.onLoaded(callback);
        } else {
            presenter.onFailed(3);
        }
    }
}
