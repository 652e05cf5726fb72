package app.ads2;

/**
 * Interface containing callback methods that can be called by JavaScript on the offerwall.
 */
public interface OfferWallCallbacks {
  /**
   * Called when the offer wall is requested from the offerwall itself.
   */
  void onOfferWallRequested();
  
  /**
   * Called when the offerwall page should close.
   */
  void onDismissed();

  /**
   * Called from the offerwall page; the bridge logs a screen event for it.
   */
  void onShowRequested();
}
