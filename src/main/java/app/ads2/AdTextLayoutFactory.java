/*
 * Builds a horizontal text-ad banner over a vertical gradient, with a ButtonState layer drawn on
 * top of it. On the left is a serif title of up to two lines, and on the right a raised, shadowed
 * button. createLayout derives every size from the spec's scale and then passes the row, the
 * button and a separately styled watermark view to ClickableLayouts.wrapWithClick. The watermark
 * is not added to the row here. styleTextView, which is also public, gives any TextView the same
 * 3D background, outer blur and padding.
 */
package app.ads2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import graphics.Background;
import graphics.BackgroundFactory;
import app.internal.DensityUtil;
import app.internal.PlatformCompat;
import widget.AdTextView;

/**
 * Creates a banner that looks like a text ad.
 */
public final class AdTextLayoutFactory implements LayoutFactory {
	@Override
	public RelativeLayout createLayout(Context context, TextButtonSpec textButtonSpec) {
		int w = 320;
		int h = 50;
		// Scale for a 320 by 50 base, as computed by the spec; every size below is this scale
		// times a fixed unit count.
		DensityScale densityScale = textButtonSpec.sizeFor(w, h);
		// p, b and m are 4, 10 and 16 scaled units rounded by DensityUtil.scaleRound; p is inner
		// padding, and b plus m forms each outer edge margin.
		int p = DensityUtil.scaleRound(densityScale.scale * 4);
		int b = DensityUtil.scaleRound(densityScale.scale * 10);
		int m = DensityUtil.scaleRound(densityScale.scale * 16);
		// Example: a spec width of 320 with m = 16 gives bw = 160 + 32 = 192 and bh = 160; both
		// are used only by ButtonState.
		int bw = textButtonSpec.width / 2 + m * 2;
		int bh = textButtonSpec.width / 2;
		TextView text = new AdTextView(context);
		text.setMaxLines(2);
		text.setText(textButtonSpec.title);
		text.setTextSize(13 * densityScale.scale);
		text.setTextColor(textButtonSpec.colors.textColor);
		text.setTypeface(Typeface.SERIF);
		text.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 2 against the button's weight 1 gives the title two thirds of the width left
		// after margins.
		textParams.weight = 2;
		textParams.leftMargin = b + m;
		textParams.rightMargin = p;
		TextView button = new AdTextView(context);
		TextView watermark = new TextView(context);
		styleTextView(button, textButtonSpec, densityScale, p);
		styleTextView(watermark, textButtonSpec, densityScale, p);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1;
		buttonParams.gravity = Gravity.CENTER_VERTICAL;
		// Mirrors the title's left margin, so the button sits as far from the right edge as the
		// text does from the left.
		buttonParams.rightMargin = textParams.leftMargin;

		ButtonState buttonState = new ButtonState(textButtonSpec, m, b, bw, bh);
		GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{
						textButtonSpec.colors.gradientStart,
						textButtonSpec.colors.gradientEnd});
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
				backgroundDrawable,
				buttonState});
		LinearLayout result = new LinearLayout(context);
		result.setOrientation(LinearLayout.HORIZONTAL);
		PlatformCompat.instance().setViewBackground(result, layerDrawable);
		result.setPadding(0, p, 0, p);

		result.addView(text, textParams);
		result.addView(button, buttonParams);
		return ClickableLayouts.wrapWithClick(result, button, watermark);
	}

	public static void styleTextView(TextView button, TextButtonSpec textButtonSpec,
			DensityScale densityScale, int p) {
		// Corner radius in pixels: half a scaled unit times the display density.
		float radius = 0.5f * densityScale.scale * DensityUtil.density;
		int shadowRadius = DensityUtil.scaleRound(densityScale.scale * 4);
		int textBorderSize = DensityUtil.scaleRound(densityScale.scale * 1.4f);
		// Raising the padding by the shadow radius keeps the text clear of the inset that makes
		// room for the blur.
		p += shadowRadius;
		Background button3dBackground = BackgroundFactory.create(
				textButtonSpec.colors.highlight, textButtonSpec.colors.shade,
				textButtonSpec.colors.outline, textBorderSize, radius);
		ShapeDrawable mBlur = new PaintDrawable();
		mBlur.getPaint().setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
		// Integer.MIN_VALUE is 0x80000000 as an ARGB color, which is black at about half opacity.
		mBlur.getPaint().setColor(Integer.MIN_VALUE);
		LayerDrawable button3dWithShadowBackground = new LayerDrawable(new Drawable[]{
				mBlur,
				button3dBackground});
		// The OUTER blur paints only outside the shape, so an inset of the shadow radius on every
		// side keeps the blur inside the view's bounds.
		Drawable background = new InsetDrawable(button3dWithShadowBackground, shadowRadius);
		PlatformCompat.instance().setViewBackground(button, background);
		ClickableLayouts.applyTextStyle(button, textButtonSpec);
		button.setTextSize(13 * densityScale.scale);
		button.setPadding(p, p, p, p);
		button.setMinHeight(DensityUtil.scaleRound(40 * densityScale.scale));
	}
}
