/*
 * Sets preference_selector as the background and recolors its first state child with
 * MessageUtils.getDefaultTintColor for the pending or saved scheme. In the layout editor it
 * returns early, so the background from the layout stays.
 */
package customview;

import theme.ColorScheme;

import app.util.MessageUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.res.DrawableRes;

import ads2.AdsState;

/**
 * Subclass of {@link RelativeLayout} used to style preference items with the
 * current color scheme.
 */
public class PreferenceLayout extends RelativeLayout {

	public PreferenceLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

	private void applyStyle() {
		if (isInEditMode()) {
			return;
		}
		ColorScheme newSchemeColor;
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}
		// The resource is set before getBackground is read, because the cast below depends on it
		// being a StateListDrawable.
		setBackgroundResource(DrawableRes.preference_selector);
		StateListDrawable selector = (StateListDrawable)getBackground();
		// Only child 0 is recolored; every other state keeps the color from the resource.
		GradientDrawable pressedBackground = (GradientDrawable)MessageUtils.getStateChild(selector, 0);
		pressedBackground.setColor(MessageUtils.getDefaultTintColor(newSchemeColor));
	}
}
