/*
 * Builds a vertical card ad: a logo loaded from the content's image URL, a centred title, and an
 * arrow call-to-action button at the bottom, all over a top-to-bottom gradient. Sizes come from
 * the DensityScale of params.getScale(100, 200) and are converted with DensityUtil.scaleRound.
 * Clicks on the button go to the content's click listener. Clicks elsewhere on the card go to an
 * ImageToggleListener built from the button's margins.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import drawable.BackgroundDrawable;
import drawable.BackgroundFactory;
import state.ClickState;
import app.internal.DensityUtil;
import app.internal.ImageLoader;
import app.internal.PlatformCompat;
import widget.StyledTextView;

public final class CardViewFactory extends ViewFactory {
    public CardViewFactory() {
        // Uses the int constructor, so hasCustomLayout is true for this factory.
        super(0);
    }

    @Override // app.ads2.ViewFactory
    public final View createView(Context context, AdRequestParams params) {
        DensityScale density = params.getScale(100, 200);
        // scaleRound is a 4-unit margin and scaleRound2 an 8-unit gap, both multiplied by the
        // card's scale.
        int scaleRound = DensityUtil.scaleRound(density.scale * 4.0f);
        int scaleRound2 = DensityUtil.scaleRound(density.scale * 8.0f);
        ImageView adsLogo = new ImageView(context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The load call runs while holding the ImageLoader's monitor.
        synchronized (imageLoader) {
            imageLoader.load(adsLogo, params.content.imageUrl, true, null);
        }
        int scaleRound3 = DensityUtil.scaleRound(50.0f);
        // The logo is square, with a side equal to the smallest of a third of the height, half the
        // width and scaled 50. For example, height 150, width 300 and scaleRound(50) = 100 give
        // min(50, min(150, 100)) = 50.
        int imageWidth = Math.min(params.height / 3, Math.min(params.width / 2, scaleRound3));
        LinearLayout.LayoutParams adsLogoParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        adsLogoParams.bottomMargin = DensityUtil.scaleRound(density.scale * 16.0f);
        adsLogoParams.topMargin = scaleRound;
        adsLogoParams.leftMargin = scaleRound;
        adsLogoParams.rightMargin = scaleRound;
        StyledTextView titleView = new StyledTextView(context);
        titleView.setText(params.content.title);
        // Cards at or below scaled 90 width allow five title lines instead of four.
        if (params.width > DensityUtil.scaleRound(90.0f)) {
            titleView.setMaxLines(4);
        } else {
            titleView.setMaxLines(5);
        }
        titleView.setTypeface(Typeface.SANS_SERIF);
        titleView.setTextSize(density.scale * 16.0f);
        titleView.setTextColor(params.style.textColor);
        // 17 is Gravity.CENTER, which centres the text both horizontally and vertically.
        titleView.setGravity(17);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        titleParams.leftMargin = scaleRound;
        titleParams.rightMargin = scaleRound;
        titleParams.bottomMargin = scaleRound2;
        // Weight 1 lets the title take whatever vertical space remains between the logo and the
        // fixed-height button area.
        titleParams.weight = 1.0f;
        ButtonState buttonSettings = params.style;
        int scaleRound4 = DensityUtil.scaleRound(density.scale * 8.0f);
        ImageView ctaButton = new ImageView(context);
        ctaButton.setImageDrawable(BannerViews.createArrowIcon(buttonSettings.iconColor, density));
        ctaButton.setPadding(scaleRound4, scaleRound4, scaleRound4, scaleRound4);
        // The button background is built from the style's button and accent colours plus a
        // darkened accent; the fourth argument is 1 scaled by density.
        BackgroundDrawable background = BackgroundFactory.create(buttonSettings.buttonColor, buttonSettings.buttonAccentColor, BannerViews.darken(buttonSettings.buttonAccentColor), DensityUtil.scaleRound(density.scale * 1.0f), 0.0f);
        PlatformCompat.getInstance().setViewBackground(ctaButton, background);
        ctaButton.setOnClickListener(params.content.clickListener);
        FrameLayout.LayoutParams adsLogoParams2 = new FrameLayout.LayoutParams(-1, -1);
        // The button fills its frame, anchored to the bottom, with an 8-unit top margin and 4-unit
        // margins elsewhere.
        adsLogoParams2.gravity = Gravity.BOTTOM;
        adsLogoParams2.setMargins(scaleRound, scaleRound2, scaleRound, scaleRound);
        FrameLayout ctaContainer = new FrameLayout(context);
        ctaContainer.addView(ctaButton, adsLogoParams2);
        int scaleRound6 = DensityUtil.scaleRound(density.scale * 60.0f);
        // The button area has a fixed height of scaled 60 and sits at the bottom of the card.
        LinearLayout.LayoutParams titleParams2 = new LinearLayout.LayoutParams(-1, scaleRound6);
        titleParams2.gravity = Gravity.BOTTOM;
        GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{params.style.gradientTop, params.style.gradientBottom});
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(17);
        PlatformCompat.getInstance().setViewBackground(layout, bgDrawable);
        layout.addView(adsLogo, adsLogoParams);
        layout.addView(titleView, titleParams);
        layout.addView(ctaContainer, titleParams2);
        // This must run after ctaButton is added to its container, since before that the view has
        // no layout params. Here it reads back the FrameLayout margins set above: scaleRound,
        // scaleRound2, scaleRound, scaleRound.
        ViewGroup.MarginLayoutParams scaleParams = (ViewGroup.MarginLayoutParams) ctaButton.getLayoutParams();
        int originalScaleLeft = scaleParams.leftMargin;
        int originalScaleTop = scaleParams.topMargin;
        int originalScaleRight = scaleParams.rightMargin;
        int originalScaleBottom = scaleParams.bottomMargin;
        ClickState callback = new ClickState();
        // The whole card gets its own click listener, which receives the button, a fresh
        // ClickState and the button's original margins.
        layout.setOnClickListener(new ImageToggleListener(
                ctaButton, callback,
                originalScaleLeft, originalScaleTop, originalScaleRight, originalScaleBottom
        ));
        return layout;
    }
}
