package ads;

/**
 * Receives the events of an interstitial ad.
 */
public interface InterstitialListener {

    void onShown();

    void onDismissed();

    void onCompleted(boolean showExitDialog);

    void onClicked();

    /**
     * @param error The type of error.
     */
    void onLoadFailed(LoadError error);

    /**
     * Contains the type of errors when loading an InterstitialAd.
     */
    enum LoadError {
        /**
         * onLoadFailed passes one of these. Ordinals follow declaration order: NO_FILL 0, ERROR 1.
         */
        NO_FILL,
        ERROR
    }

}
