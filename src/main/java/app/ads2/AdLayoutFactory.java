/*
 * Builds a banner view for a requested width and height. The size chooses a layout, or no view at
 * all, and the settings object chooses font, color, size text and type text. These choices are
 * packed into a numeric code. That code goes both into the click listener and into a query string,
 * which is returned with the inflated layout inside an ActivityAwareView.
 */
package app.ads2;

import ads.AdHandle;
import android.content.Context;
import android.widget.RelativeLayout;
import app.internal.DensityUtil;

public final class AdLayoutFactory extends AdViewFactory {
    /**
     * Text ids looked up by settings.sizeIndex, so that index must be 0 to 3.
     */
    public static final int[] sizeCodes = new int[]{0, 1, 2, 3};
    /**
     * Text ids looked up by settings.typeIndex, so that index must be 0 to 2.
     */
    public static final int[] typeCodes = new int[]{23, 4, 24};
    public final Context context;
    public final AttributeConfig settings;

    public AdLayoutFactory(Context context, AttributeConfig cacheKey) {
        this.context = context;
        this.settings = cacheKey;
    }

    @Override
    public final ActivityAwareView create(int i, int i2) {
        int i3;
        // A zero width or height always gets bucket 3. Otherwise only the width decides bucket 1,
        // and bucket 2 needs both sides to be at least the scaled 50. Example: width scaled 120
        // and height scaled 40 gives 3.
        if (i == 0 || i2 == 0) {
            i3 = 3;
        } else if (i >= DensityUtil.scaleRound(200.0f)) {
            i3 = 1;
        } else {
            i3 = (i >= DensityUtil.scaleRound(50.0f) && i2 >= DensityUtil.scaleRound(50.0f)) ? 2 : 3;
        }

        LayoutFactory inflater;
        int i5;
        // The bucket goes through IntArrays.toZeroBased first. A result of 2 returns null so the
        // caller gets no view, and any result other than 1 or 2 uses the font layout chosen in
        // settings.
        switch (IntArrays.toZeroBased(i3)) {
            case 1:
                inflater = BannerViews.mediumLayout;
                i5 = 7;
                break;
            case 2:
                return null;
            default:
                int i6 = this.settings.fontIndex;
                // inflate according to settings
                inflater = BannerViews.fonts[i6];
                i5 = i6;
        }
        AdHandle adHandle = this.settings.adHandle;
        // Packs the chosen banner style into a single code
        int i7 = (this.settings.colorIndex + (i5 * 16)) + (this.settings.sizeIndex * 128);
        int i8 = i7 + (this.settings.typeIndex * 1024);
        BannerClickListener bannerClickListener = new BannerClickListener(this, adHandle, i8);
        ColorScheme colorScheme = BannerViews.colorSchemes[this.settings.colorIndex];
        String language = this.context.getResources().getConfiguration().locale.getLanguage();
        String text = TextResources.getText(language, sizeCodes[this.settings.sizeIndex]);
        String text2 = TextResources.getText(language, typeCodes[this.settings.typeIndex]);

        TextButtonSpec textButtonSpec = new TextButtonSpec(text, text2, colorScheme, i, i2, bannerClickListener);
        RelativeLayout inflate = inflater.inflateLayout(this.context, textButtonSpec);
        // The query string starts with &bt=<code>. &id is added only when there is an ad handle,
        // and &tag only when AdConfig.tagOf also returns non-null, e.g. &bt=1395&id=42.
        StringBuilder sb = new StringBuilder();
        String str2 = "&bt";
        String valueOf = String.valueOf(i8);
        sb.append(str2);
        sb.append("=");
        sb.append(valueOf);
        if (adHandle != null) {
            String str3 = "&id";
            String valueOf2 = String.valueOf(adHandle.getId());
            sb.append(str3);
            sb.append("=");
            sb.append(valueOf2);
            String tagOf = AdConfig.tagOf(this.settings.tagKey);
            if (tagOf != null) {
                String str4 = "&tag";
                sb.append(str4);
                sb.append("=");
                sb.append(tagOf);
            }
        }
        return new ActivityAwareView(inflate, sb.toString());
    }
}
