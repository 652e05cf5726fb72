/*
 * Draws a divider by loading the divider drawable as its background and coloring it for the
 * pending scheme, or for the saved scheme when none is pending, through MessageUtils.applyTheme.
 * Both constructors run the same step.
 */
package customview;

import theme.ColorScheme;

import app.util.MessageUtils;

import app.res.DrawableRes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import ads2.AdsState;

/**
 * Subclass of {@link View} which draws a divider, styled with the app theme.
 */
public class DividerView extends View {

	public DividerView(Context context) {
		super(context);
		applyBackground();
	}

	private void applyBackground() {
		// The background has to be set first, because the cast below reads it back, so the divider
		// resource must inflate to a GradientDrawable.
		setBackgroundResource(DrawableRes.divider);
		ColorScheme schemeToUse;
		if (AdsState.getPendingScheme() != null) {
			schemeToUse = AdsState.getPendingScheme();
		} else {
			schemeToUse = AdsState.getColorScheme();
		}
		MessageUtils.applyTheme((GradientDrawable)getBackground(), schemeToUse);
	}

	public DividerView(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyBackground();
	}
}
