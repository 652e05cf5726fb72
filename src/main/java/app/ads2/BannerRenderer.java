/*
 * Builds banner ad views from a server response. loadBanner asks the shared AdRequestManager for a
 * banner and passes the reply to resolveBanner. resolveBanner either puts server HTML into a
 * pooled WebView, or picks one promoted app by weight along with a matching banner style, then
 * hands the resulting factory, or null, to the listener. create later turns the chosen app into a
 * view of a given size, picking a style from that size and adding tracking query parameters to the
 * app's click URL.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import ads.AdId;
import app.analytics.RequestType;
import app.internal.DensityUtil;
import app.internal.MainThread;
import app.internal.PackageUtil;
import app.internal.RandomHolder;
import app.internal.ResultListener;
import app.internal.UrlBuilder;
import app.internal.WebViewPool;
import com.appbrain.a.s_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class BannerRenderer extends AdViewFactory {

    public final Context context;
    /**
     * Holds the value passed as the constructor's layoutIdx, which resolveBanner fills with a
     * color index; create uses it to index BannerViews.colorSchemes and inside the bt parameter.
     */
    public final int variantIndex;
    /**
     * Style number of renderer, reported in bt unless the size class selects the shared default
     * style.
     */
    public final int renderIndex;
    public final ViewFactory renderer;
    public final NativeAdData appInfo;
    /**
     * When true, create always takes the first size class whatever the width and height;
     * resolveBanner always passes false.
     */
    public final boolean fullWidth;
    public final AttributeConfig request;

    public BannerRenderer(Context c, int renderer, int layoutIdx, ViewFactory ui, AttributeConfig params, NativeAdData info, boolean alsoLoadImages) {
        context = c;
        renderIndex = renderer;
        variantIndex = layoutIdx;
        this.renderer = ui;
        request = params;
        appInfo = info;
        fullWidth = alsoLoadImages;
    }

    /**
     * Requests a banner for the config's ad id and mediation key; the reply arrives later through
     * resolveBanner with the same context, config and listener.
     */
    public static void loadBanner(Context context, AttributeConfig config, BannerResultListener listener) {
        AdId adId = config.adId;
        Integer adUnitId = adId == null ? null : adId.getValue();
        if (config.isDisabled()) {
            throw null;
        }
        String mediation = config.mediationKey;
        RequestType type = RequestType.BANNER;
        // The manager is created on first use and reused by every later call.
        if (AdRequestManager.instance == null) {
            AdRequestManager.instance = new AdRequestManager();
        }
        AdRequestManager.instance.request(type, adUnitId, mediation, re -> resolveBanner(listener, context, config, (RenderRequest) re));
    }

    /**
     * Ends by calling listener.onResult. It passes null when re is null, when no WebView could be
     * obtained, or when no candidate app remains.
     */
    public static void resolveBanner(ResultListener listener, Context context, AttributeConfig config, RenderRequest re) {
        AdViewFactory ui = null;
        if (re != null) {
            String mediation = null;
            // An HTML reply is shown as-is in a WebView; otherwise the reply lists apps to choose
            // from.
            if (re.options.hasShowHtml()) {
                mediation = re.options.getShowHtml();
                WebView webView = WebViewPool.obtain(context);
                if (webView != null) {
                    WebViewPool.prepare(webView);
                    webView.loadData(mediation, "text/html", "UTF-8");
                    // The JavaScript object is exposed to the page under a fixed name, and gets
                    // the main-thread handler plus an HtmlBanner for this config.
                    s_2 jsObject = new s_2(MainThread.getMainHandler(context), false, new HtmlBanner(context, config), config.adId);
                    webView.addJavascriptInterface(jsObject, "appbrain");
                    // Builds &id=<ad id>, followed by &tag=<tag> when the mediation key yields a
                    // tag; id 42 with tag x gives &id=42&tag=x.
                    StringBuilder sb = new StringBuilder();
                    AdId adId = config.adId;
                    if (adId != null) {
                        long id = adId.getValue();
                        String tagName = "id";
                        sb.append("&");
                        sb.append(tagName);
                        sb.append("=");
                        sb.append(id);
                        String mk = AdConfig.tagOf(config.mediationKey);
                        if (mk != null) {
                            String tagName2 = "tag";
                            sb.append("&");
                            sb.append(tagName2);
                            sb.append("=");
                            sb.append(mk);
                        }
                    }
                    // The reply's suggest parameter comes first, then the id and tag pairs, then
                    // &html=1.
                    ui = new WebAdViewFactory(webView, re.options.getSuggestParam() + sb.toString() + "&html=1");
                }
            } else {
                // Candidates: apps that were not shown last time and are not installed
                ArrayList<Integer> fallback = new ArrayList<Integer>();
                for (int i = 0; i < re.options.getAppPackageCount(); i++) {
                    String s = re.options.getAppPackage(i);
                    if (!s.equals(re.renderer.mediationKey) && (PackageUtil.getPackageInfo2(s) == null)) {
                        fallback.add(i);
                    }
                }
                // Weighted random pick among the candidates
                int chosen = -1;
                if (!fallback.isEmpty()) {
                    // Each candidate wins with probability weight/total. Weights 3 and 1 give a
                    // total of 4: rand 0 to 2 drops below zero at the first subtraction, while
                    // rand 3 needs the second.
                    int total = 0;
                    for(Integer i: fallback) {
                        total += re.options.getWeight(i);
                    }
                    int rand = RandomHolder.random.nextInt(total);
                    for(int i : fallback) {
                        rand -= re.options.getWeight(i);
                        if (rand < 0) {
                            // Storing the winner's package in the shared manager makes the next
                            // reply exclude that app in the candidate filter above.
                            re.renderer.mediationKey = re.options.getAppPackage(i);
                            chosen = i;
                            break;
                        }
                    }
                }
                NativeAdData info = chosen < 0 ? null : new NativeAdData(re.options, chosen);
                if (info != null) {
                    int variant = config.designIndex;
                    // An app counts as having an image when its landingPage is non-empty.
                    boolean noImage = TextUtils.isEmpty(info.landingPage);
                    boolean hasImage = !noImage;
                    // Arrays.binarySearch needs BannerViews.imageRendererIndices sorted in
                    // ascending order; a non-negative result marks the variant as an image style.
                    boolean needsImage = Arrays.binarySearch(BannerViews.imageRendererIndices, variant) >= 0;
                    // The requested design is kept only when it is one of the four styles and its
                    // image need matches the app; otherwise a random allowed style is drawn.
                    if (variant < 0 || variant >= 4 || hasImage != needsImage) {
                        ArrayList<Integer> variants = new ArrayList<Integer>();
                        for (int i = 0; i < 4; i++) {
                            // Without an image, only non-image styles qualify; with an image, all
                            // four do, so a mismatch can still land on a non-image style.
                            if (!noImage || Arrays.binarySearch(BannerViews.imageRendererIndices, i) < 0) {
                                variants.add(i);
                            }
                        }
                        variant = variants.get(RandomHolder.random.nextInt(variants.size()));
                    }
                    ViewFactory style;
                    switch (variant) {
                        case 0:
                            style = new BannerStyleClassic();
                            break;
                        case 1:
                            style = new BannerStyleCompact();
                            break;
                        case 2:
                            style = new BannerStyleCard();
                            break;
                        case 3:
                            style = new BannerStyleStrip();
                            break;
                        default:
                            throw new IllegalStateException("Invalid index for SingleAppBannerRenderer: " + variant);
                    }
                    // Styles that do not support color schemes always get scheme 0.
                    int colorIndex = style.supportsColorScheme ? config.colorIndex : 0;
                    // The color index is passed as layoutIdx and so becomes variantIndex.
                    ui = new BannerRenderer(context, variant, colorIndex, style, config, info, false);
                }
            }
        }
        listener.onResult(ui);
    }

    /**
     * Returns null for the size class that the switch's case 2 handles; otherwise builds the view
     * and pairs it with the tracking click URL.
     */
    @Override
    public final ActivityAwareView create(int width, int height) {
        // fullWidth, or a width of at least scaleRound(200), gives class 1; both sides at least
        // scaleRound(50) gives 2; a zero side or anything smaller gives 3.
        int type;
        if (fullWidth) {
            type = 1;
        } else if (width == 0 || height == 0) {
            type = 3;
        } else if (width >= DensityUtil.scaleRound(200)) {
            type = 1;
        } else if (width >= DensityUtil.scaleRound(50)
                && height >= DensityUtil.scaleRound((50))) {
            type = 2;
        } else {
            type = 3;
        }
        int renderIdx;
        ViewFactory ui;
        // The class goes through IntArrays.toZeroBased before the switch. Case 1 uses the shared
        // default style with render index 7, case 2 yields no view, and anything else uses this
        // renderer's own style and index.
        switch (IntArrays.toZeroBased(type)) {
            case 1:
                ui = BannerViews.defaultStyle;
                renderIdx = 7;
                break;
            case 2:
                return null;
            default:
                renderIdx = renderIndex;
                ui = renderer;
                break;
        }
        // variantIndex must be a valid index into BannerViews.colorSchemes, or this throws
        // ArrayIndexOutOfBoundsException.
        ColorScheme cs = BannerViews.colorSchemes[variantIndex];
        StringBuilder sb = new StringBuilder();
        // bt packs both indices: render index 7 with color index 2 gives 7 * 1000 + 4096 + 2 =
        // 11098.
        int s = renderIdx * 1000 + 4096 + variantIndex;
        String sTypeName = "bt";
        sb.append("&");
        sb.append(sTypeName);
        sb.append("=");
        sb.append(s);
        AdId adId = request.adId;
        if (adId != null) {
            long id = adId.getValue();
            String tagName = "id";
            sb.append("&");
            sb.append(tagName);
            sb.append("=");
            sb.append(id);
            String mk = AdConfig.tagOf(request.mediationKey);
            if (mk != null) {
                String tagName2 = "tag";
                sb.append("&");
                sb.append(tagName2);
                sb.append("=");
                sb.append(mk);
            }
        }
        // The id and tag pairs are added as in resolveBanner, after bt, so a click URL ends like
        // &bt=11098&id=42&tag=x.
        String clickUrl = appInfo.clickUrl + sb.toString();
        ClickHandler ch = new ClickHandler(this, clickUrl);
        ButtonSpec lp = new ButtonSpec(appInfo.callToAction, appInfo.advertiser, appInfo.body, ch);
        // The image URL is fitted to the view height through UrlBuilder.fit; a result starting
        // with / is relative, so ServerConfigs.secondaryConfig is put in front of it.
        String url = UrlBuilder.fit(appInfo.landingPage, height, 3);
        String url1;
        if (url.startsWith("/")) {
            url1 = ServerConfigs.secondaryConfig + url;
        } else {
            url1 = url;
        }
        View v = ui.createView(context, new AdRequestParams(lp, url1, cs, width, height));
        return new ActivityAwareView(v, clickUrl);
    }
}
