/*
 * Holds an app promotion record made mostly of list fields, plus suggestParam_, useTracking_ and
 * showHtml_, and reads it through indexed getters and size methods. parseFrom turns a GZIP stream
 * into a record through X_2.e and rejects the result when X_2.l(message, true) is false. It
 * rethrows every failure unchecked through sneakyThrow. i serves the shared default instance, new
 * records and builders, the field description and a lazily built parser, which parser() fetches
 * with code 7.
 */
package app.analytics;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.b0_2;
import com.appbrain.d.k_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.m_2;
import com.appbrain.d.o0_2;
import com.appbrain.d.s0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.x0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

import java.util.zip.GZIPInputStream;

public final class AppPromo extends X_2 {
    public static final int APP_DOWNLOADS_FIELD_NUMBER = 16;
    public static final int AVERAGE_RATING_FIELD_NUMBER = 15;
    public static final int BANNER_GRAPHIC_FIELD_NUMBER = 11;
    public static final int CLICK_FLAGS_FIELD_NUMBER = 13;
    public static final int CLICK_PARAM_FIELD_NUMBER = 6;
    public static final int ICON_URL_FIELD_NUMBER = 2;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
    private static volatile l0_2 PARSER;
    public static final int PLAY_CATEGORY_FIELD_NUMBER = 14;
    public static final int PROMO_GRAPHIC_URL_FIELD_NUMBER = 10;
    public static final int SHOW_CHANCE_FIELD_NUMBER = 7;
    public static final int SHOW_HTML_FIELD_NUMBER = 12;
    public static final int SUBTITLE_FIELD_NUMBER = 4;
    public static final int SUGGEST_PARAM_FIELD_NUMBER = 8;
    public static final int TITLE_FIELD_NUMBER = 3;
    public static final int URL_FIELD_NUMBER = 5;
    public static final int USE_TRACKING_FIELD_NUMBER = 9;
    private static final AppPromo DEFAULT_INSTANCE = new AppPromo();
    /**
     * Bit 4 marks showHtml_. By the pattern of the other records, that makes showHtml_ the third
     * non-list field, after suggestParam_ and useTracking_.
     */
    private int bitField0_;
    private boolean useTracking_;
    /**
     * Each later v0_2 field is initialized from the one before it, so packageName_ through
     * appDownloads_ all start as the single w0_2.e object. clickFlags_ copies showChance_ the same
     * way and starts as b0_2.e.
     */
    private v0_2 packageName_ = w0_2.e;
    private v0_2 iconUrl_ = packageName_;
    private v0_2 title_ = iconUrl_;
    private v0_2 subtitle_ = title_;
    private v0_2 url_ = subtitle_;
    private v0_2 clickParam_ = url_;
    private s0_2 showChance_ = b0_2.e;
    private String suggestParam_ = "";
    private v0_2 promoGraphicUrl_ = clickParam_;
    private v0_2 bannerGraphic_ = promoGraphicUrl_;
    private String showHtml_ = "";
    private s0_2 clickFlags_ = showChance_;
    private v0_2 playCategory_ = bannerGraphic_;
    /**
     * Starts as F_2.e; getAverageRating and getAverageRatingCount cast it to F_2.
     */
    private o0_2 averageRating_ = com.appbrain.d.F_2.e;
    private v0_2 appDownloads_ = playCategory_;

    static {
        k(AppPromo.class, DEFAULT_INSTANCE);
    }

    public static l0_2 parser() {
        // The cast to l0_2 holds only if code 7 reaches the parser branch of i. That parser is
        // created on first use and then reused.
        return (l0_2) DEFAULT_INSTANCE.i(7);
    }

    static AppPromo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AppPromo parseFrom(GZIPInputStream stream) {
        try {
            X_2 message = X_2.e(DEFAULT_INSTANCE, x0_2.c(stream), k_2.a());
            // When X_2.l(message, true) is false the message is not returned; a G0_2 carrying the
            // message of a new m_2 is thrown instead.
            if (X_2.l(message, true)) {
                return (AppPromo) message;
            }
            m_2 uninitialized = new m_2();
            throw new G0_2(uninitialized.getMessage());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.appbrain.d.X_2
    public final Object i(int i) {
        // Uses the same result-to-object mapping as AppLink.i, with AppPromoBuilder as the builder
        // and its own cached parser.
        int zeroBased = IntArrays.toZeroBased(i);
        if (zeroBased != 0) {
            if (zeroBased != 2) {
                if (zeroBased != 3) {
                    if (zeroBased != 4) {
                        if (zeroBased != 5) {
                            if (zeroBased != 6) {
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                synchronized (AppPromo.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new S_2(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new AppPromoBuilder();
                }
                return new AppPromo();
            }
            // After bitField0_, the names follow the field numbers 1 through 16. AppLink.class
            // comes right after bannerGraphic_, whose entries getBannerGraphic casts to AppLink.
            return new z0_2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "packageName_", "iconUrl_", "title_", "subtitle_", "url_", "clickParam_", "showChance_", "suggestParam_", "useTracking_", "promoGraphicUrl_", "bannerGraphic_", AppLink.class, "showHtml_", "clickFlags_", "playCategory_", "averageRating_", "appDownloads_"});
        }
        return (byte) 1;
    }

    public final void getAppDownloads(int i) {
        String str = (String) this.appDownloads_.get(i);
    }

    public final void getAverageRating(int i) {
        com.appbrain.d.F_2 ratings = (com.appbrain.d.F_2) this.averageRating_;
        ratings.k(i);
        float f = ratings.b[i];
    }

    public final AppLink getBannerGraphic(int i) {
        // Entries are cast to AppLink; an element of any other type throws ClassCastException
        // here.
        return (AppLink) this.bannerGraphic_.get(i);
    }

    public final int getAppDownloadsCount() {
        return this.appDownloads_.size();
    }

    public final int getBannerGraphicCount() {
        return this.bannerGraphic_.size();
    }

    public final String getIconUrl(int i) {
        // The indexed getters do no bounds check of their own; i goes straight to the list's get.
        return (String) this.iconUrl_.get(i);
    }

    public final int getClickFlags(int i) {
        // Casts to b0_2, the type clickFlags_ holds from its initializer; a different s0_2 stored
        // there would throw ClassCastException. k(i) runs before b[i] is read.
        b0_2 flags = (b0_2) this.clickFlags_;
        flags.k(i);
        return flags.b[i];
    }

    public final int getAverageRatingCount() {
        // Uses the same F_2 cast as getAverageRating, so it holds only while averageRating_ is an
        // F_2.
        return ((com.appbrain.d.F_2) this.averageRating_).size();
    }

    public final int getClickFlagsCount() {
        return ((b0_2) this.clickFlags_).size();
    }

    public final String getClickParam(int i) {
        return (String) this.clickParam_.get(i);
    }

    public final String getPackageName(int i) {
        return (String) this.packageName_.get(i);
    }

    public final int getPackageNameCount() {
        return this.packageName_.size();
    }

    public final void getPlayCategory(int i) {
        String str = (String) this.playCategory_.get(i);
    }

    public final int getPlayCategoryCount() {
        return this.playCategory_.size();
    }

    public final String getPromoGraphicUrl(int i) {
        return (String) this.promoGraphicUrl_.get(i);
    }

    public final int getPromoGraphicUrlCount() {
        return this.promoGraphicUrl_.size();
    }

    public final int getShowChance(int i) {
        // Follows the same steps as getClickFlags: cast to b0_2, call k(i), then return the int at
        // index i of b.
        b0_2 chances = (b0_2) this.showChance_;
        chances.k(i);
        return chances.b[i];
    }

    public final String getShowHtml() {
        // Returns the stored string whether or not hasShowHtml is true.
        return this.showHtml_;
    }

    public final String getSubtitle(int i) {
        return (String) this.subtitle_.get(i);
    }

    public final String getSuggestParam() {
        return this.suggestParam_;
    }

    public final String getTitle(int i) {
        return (String) this.title_.get(i);
    }

    public final String getUrl(int i) {
        return (String) this.url_.get(i);
    }

    public final boolean getUseTracking() {
        return this.useTracking_;
    }

    public final boolean hasShowHtml() {
        // Tests bit 4 alone. The bit and the string are kept apart, so a record can hold the
        // default showHtml_ with the bit clear.
        return (this.bitField0_ & 4) != 0;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and thrown leaves unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(thrown).
        throw (T) thrown;
    }
}
