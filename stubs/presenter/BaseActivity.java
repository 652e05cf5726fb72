package presenter;

import ads.AdRequest;

/**
 * Stand-in for the ad network's mediation banner listener that app.adapter.InterstitialAdapter
 * reports to (not rebuilt): just the members that adapter calls.
 */
public interface BaseActivity {
    void onShown();

    void onLoaded(AdRequest banner);

    void onFailed(int errorCode);
}
