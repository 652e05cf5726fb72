package presenter;

/**
 * Stand-in for the ad network's mediation interstitial listener that
 * app.adapter.ViewListenerAdapter reports to (not rebuilt): just the members that adapter calls.
 */
public interface BaseActivity2 {
    void onShown();

    void onDismissed();

    void onCompleted();

    void onClicked();

    void onFailed(int errorCode);
}
