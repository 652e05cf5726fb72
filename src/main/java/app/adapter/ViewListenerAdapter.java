/*
 * Relays each InterstitialListener callback to the same-named method of a single BaseActivity2,
 * translating load errors into integer codes.
 */
package app.adapter;

import ads.InterstitialListener;

import presenter.BaseActivity2;

/**
 * Forwards InterstitialListener callbacks to a BaseActivity2.
 */
public final class ViewListenerAdapter implements InterstitialListener {

    /**
     * Set once in the constructor; every callback is forwarded to it.
     */
    private final BaseActivity2 presenter;

    public ViewListenerAdapter(BaseActivity2 activity) {
        this.presenter = activity;
    }

    @Override public final void onShown() {
        presenter.onShown();
    }

    @Override public final void onDismissed() {
        presenter.onDismissed();
    }

    /**
     * The dismissed flag is dropped: the presenter gets onCompleted() whether or not the ad was
     * dismissed.
     */
    @Override public final void onCompleted(boolean dismissed) {
        presenter.onCompleted();
    }

    @Override public final void onClicked() {
        presenter.onClicked();
    }

    /** NO_FILL is reported as code 3, anything else as 0. */
    @Override public final void onLoadFailed(LoadError err) {
        presenter.onFailed(err == LoadError.NO_FILL ? 3 : 0);
    }
}
