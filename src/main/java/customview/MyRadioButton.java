/*
 * Builds the radio button drawable from the color scheme: one state child is tinted with the
 * scheme color and the other with a fixed color for each theme. It then pads the text side
 * according to layout direction and can override the text color. Only the extreme schemes are
 * swapped for contrast; LIGHTER and DARKER pass through unchanged.
 */
package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import ads2.AdsState;

/**
 * Subclass of RadioButton which tints its button drawable according to the theme.
 */
@SuppressLint("AppCompatCustomView")
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

	private void applyStyle() {
		ThemeMode theme = AdsState.getThemeMode();
		ColorScheme newSchemeColor;
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}
		// Under the dark theme LIGHTEST becomes DARKEST, and under the light theme DARKEST becomes
		// LIGHTEST.
		if (ThemeMode.DARK.equals(theme) && ColorScheme.LIGHTEST.equals(newSchemeColor)) {
			newSchemeColor = ColorScheme.DARKEST;
		}
		if (ThemeMode.LIGHT.equals(theme) && ColorScheme.DARKEST.equals(newSchemeColor)) {
			newSchemeColor = ColorScheme.LIGHTEST;
		}

		StateListDrawable buttonDrawable = (StateListDrawable)ContextCompat.getDrawable(getContext(), DrawableRes.radio_button);
		// Mutate so that tinting the child drawables doesn't affect other instances
		buttonDrawable.mutate();
		// Children are taken by position, so the radio_button selector must list the state meant
		// for the scheme tint first and the checked state second.
		Drawable uncheckedDrawable = MessageUtils.getStateChild(buttonDrawable, 0);
		Drawable checkedDrawable = MessageUtils.getStateChild(buttonDrawable, 1);
		uncheckedDrawable.setColorFilter(newSchemeColor.getColor(), PorterDuff.Mode.SRC_ATOP);
		// Tint the checked state with a theme-specific color
		if (ThemeMode.DARK.equals(theme)) {
			checkedDrawable.setColorFilter(getContext().getResources().getColor(ColorRes.radio_checked_dark),
					PorterDuff.Mode.SRC_ATOP);
		} else if (ThemeMode.LIGHT.equals(theme)) {
			checkedDrawable.setColorFilter(getContext().getResources().getColor(ColorRes.radio_checked_light),
					PorterDuff.Mode.SRC_ATOP);
		}
		setButtonDrawable(buttonDrawable);

		// Pad on the text side of the button, which depends on layout direction
		int paddingDp = getContext().getResources().getDimensionPixelSize(DimenRes.radio_button_padding);
		// Padding goes on the right edge in right-to-left layouts and on the left otherwise; top
		// and bottom are set to zero, replacing any padding from the layout.
		if (AppUtils.isRtl()) {
			setPadding(0, 0, paddingDp, 0);
		} else {
			setPadding(paddingDp, 0, 0, 0);
		}

		// The color is applied in a posted Runnable, so it lands after construction, and
		// getSelectedSubscriptionId is called again when the Runnable runs.
		if (MessageUtils.getSelectedSubscriptionId() != null) {
			post(new Runnable() {
				@Override
				public void run() {
					setTextColor(MessageUtils.getSelectedSubscriptionId().intValue());
				}
			});
		}

	}
}
