package ads2;

/**
 * The app's own ad, loaded when no network ad is available and shown in an ad container like a
 * network native ad. It is a house ad as the server sends it (AdLoadResult), so the full-screen
 * house interstitial shows the same value.
 */
public class CustomAd extends AdLoadResult {

    /** A house ad with the texts, links and images of the given server answer. */
    public CustomAd(AdLoadResult from) {
        title = from.title;
        description = from.description;
        body = from.body;
        link = from.link;
        iconUrl = from.iconUrl;
        imageUrl = from.imageUrl;
        bannerUrl = from.bannerUrl;
        clickUrl = from.clickUrl;
        ctaText = from.ctaText;
        videoPath = from.videoPath;
        iconBitmap = from.iconBitmap;
        mediaBitmap = from.mediaBitmap;
    }
}
