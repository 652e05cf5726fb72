package ads2;

/**
 * The app's own ad, loaded when no network ad is available and shown in an ad container like a
 * network native ad.
 */
public class CustomAd {
}
