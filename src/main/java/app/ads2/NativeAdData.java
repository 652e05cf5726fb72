/*
 * Copies one ad's values out of an AppPromo at a given index. Most fields are read per index,
 * while hasVideo and clickUrl come from whole-promo getters.
 */
package app.ads2;

import app.analytics.AppLink;
import app.analytics.AppPromo;

public final class NativeAdData  {
    public final String advertiser;
    public final String body;
    public final String callToAction;
    public final boolean hasVideo;
    public final String iconUrl;
    public final String imageUrl;
    public final String landingPage;
    public final String clickUrl;
    public final int rating;
    public final String title;

    public NativeAdData(AppPromo appPromo, int index) {
        this.title = appPromo.getPackageName(index);
        this.body = appPromo.getIconUrl(index);
        this.callToAction = appPromo.getTitle(index);
        this.advertiser = appPromo.getSubtitle(index);
        this.iconUrl = appPromo.getUrl(index);
        this.imageUrl = appPromo.getClickParam(index);
        int clickFlagsCount = appPromo.getClickFlagsCount();
        int i = 0;
        // The rating falls back to 0 when the click flags list has no element at index; e.g. two
        // flags and index 2 give 0.
        this.rating = clickFlagsCount > index ? appPromo.getClickFlags(index) : i;
        this.hasVideo = appPromo.getUseTracking();
        this.clickUrl = appPromo.getSuggestParam();
        // With no banner graphics at all, landingPage comes from AppLink.getInstance() instead of
        // an indexed element.
        AppLink bannerGraphic = appPromo.getBannerGraphicCount() == 0 ? AppLink.getInstance() : appPromo.getBannerGraphic(index);
        this.landingPage = bannerGraphic.getUrl();
        // Each getter is called only when its list reaches index, so short lists are skipped.
        if (appPromo.getPromoGraphicUrlCount() > index) {
            appPromo.getPromoGraphicUrl(index);
        }
        if (appPromo.getAverageRatingCount() > index) {
            appPromo.getAverageRating(index);
        }
        if (appPromo.getPlayCategoryCount() > index) {
            appPromo.getPlayCategory(index);
        }
        if (appPromo.getAppDownloadsCount() > index) {
            appPromo.getAppDownloads(index);
        }
    }
}
