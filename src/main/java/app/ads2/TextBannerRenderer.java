/*
 * Lays out a text banner as a vertical LinearLayout with a title and a styled text area over an
 * arc background, then passes it and a separate button to BannerViews.wrapWithClick. All sizes
 * scale by the factor the spec derives for a 320 by 50 reference. applyTextStyle gives the text
 * area and the button the same bordered gradient look.
 */
package app.ads2;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.graphics.BackgroundDrawable;
import app.graphics.BackgroundFactory;
import app.internal.DensityUtil;
import app.internal.PlatformCompat;
import app.widget.StyledTextView;

public final class TextBannerRenderer implements LayoutFactory {

	/**
	 * setTextSize with a float uses scaled pixels, so the text is 12 sp at scale 1 and 18 sp at
	 * scale 1.5. The stroke width is scaleRound(scale), and the last background argument is half
	 * the scale times the display density.
	 */
	public static void applyTextStyle(TextView view, TextButtonSpec spec, DensityScale scale) {
		ColorScheme colorScheme = spec.colorScheme;
		int strokeWidth = 1;
		BackgroundDrawable drawable = BackgroundFactory.create(colorScheme.strokeColor, colorScheme.buttonStartColor, colorScheme.buttonEndColor,
						DensityUtil.scaleRound(strokeWidth * scale.scale), scale.scale * 0.5f * DensityUtil.density);
		PlatformCompat.getInstance().setViewBackground(view, drawable);

		BannerViews.styleButton(view, spec);
		view.setTextSize(scale.scale * 12);
		view.setPadding(DensityUtil.scaleRound(8 * scale.scale), DensityUtil.scaleRound(4 * scale.scale), DensityUtil.scaleRound(8 * scale.scale), DensityUtil.scaleRound(4 * scale.scale));
		view.setMinWidth(DensityUtil.scaleRound(96 * scale.scale));
	}
	
	@Override
	public final RelativeLayout createLayout(Context context, TextButtonSpec spec) {
		DensityScale scale = spec.scaleFor(320, 50);
		int textSpacing = 2;
		int pad = DensityUtil.scaleRound((4 * scale.scale));
		int desiredTitleHeight = DensityUtil.scaleRound((80 * scale.scale));
		// The vertical padding centers an 80-unit title band within the spec height but never
		// drops below pad. For example, height 200 with desiredTitleHeight 160 gives 20, while
		// height 100 gives -30 and falls back to pad.
		int innerPad = (spec.height - desiredTitleHeight) / 2;
		if (innerPad <= pad) {
			innerPad = pad;
		}

		// Create title
		StyledTextView titleTextView = new StyledTextView(context);
		titleTextView.setMaxLines(1);
		titleTextView.setText(spec.title);
		titleTextView.setTextSize(scale.scale * 13);
		titleTextView.setTextColor(spec.colorScheme.textColor);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.bottomMargin = DensityUtil.scaleRound(textSpacing * scale.scale);

		// Create channelDescription
		StyledTextView channelDescription = new StyledTextView(context);

		// Create button
		TextView button = new TextView(context);

		applyTextStyle(channelDescription, spec, scale);
		applyTextStyle(button, spec, scale);

		// Zero height with weight 1 lets the text area take the vertical space left over after the
		// title.
		LayoutParams channelDescriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
		channelDescriptionParams.weight = 1.0f;
		channelDescriptionParams.gravity = Gravity.CENTER_HORIZONTAL;

		// Create layout
		ColorScheme scheme = spec.colorScheme;
		int endColor = scheme.endColor;
		// Each channel is scaled on its own and masked back into place, with alpha forced opaque;
		// start 0xFF204060 becomes 0xFF1E3C5B.
		if (endColor == scheme.startColor) {
			// Same colors: use a 5% darker end color so the gradient stays visible
			endColor = (int) ((scheme.startColor & 0xff0000) * 0.95) & 0xff0000 | 0xff000000 | (int) ((scheme.startColor & 0xff00) * 0.95) & 0xff00 | (int) ((scheme.startColor & 0xff) * 0.95) & 0xff;
		}
		ArcDrawable bg = new ArcDrawable(scheme.startColor, endColor, spec, scale);


		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		PlatformCompat.getInstance().setViewBackground(layout, bg);
		layout.setPadding(pad, innerPad, pad, innerPad);
		layout.addView(titleTextView, titleParams);
		layout.addView(channelDescription, channelDescriptionParams);
		return BannerViews.wrapWithClick(layout, channelDescription, button);
	}
}
