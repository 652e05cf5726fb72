package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.ColorRes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import ads2.AdsState;

/**
 * Button whose background and text color follow the current theme and color scheme.
 */
public class ColoredButton extends Button {

	public ColoredButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyTheme();
	}

	/**
	 * Uses the same scheme remapping as applyTheme, so keep both in step. The text color is
	 * applied later, through the view's message queue.
	 */
	private void updateTextColor() {
		ThemeMode theme = AdsState.getThemeMode();
		ColorScheme newSchemeColor;
		// A pending scheme, when present, takes precedence over the current one.
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}

		// Replace schemes that clash with the current theme
		if (ThemeMode.DARK.equals(theme) && (ColorScheme.LIGHTEST.equals(newSchemeColor) || ColorScheme.LIGHTER.equals(newSchemeColor))) {
			newSchemeColor = ColorScheme.LIGHT;
		}

		if (ThemeMode.LIGHT.equals(theme) && (ColorScheme.DARKEST.equals(newSchemeColor) || ColorScheme.DARKER.equals(newSchemeColor))) {
			newSchemeColor = ColorScheme.DARK;
		}

		final ColorScheme textScheme = newSchemeColor;

		post(new Runnable() {

			@Override
			public void run() {
				// Schemes contained in getLightSchemes get the contrast text color, and every
				// other scheme gets the normal one.
				if (AdsState.getLightSchemes().contains(textScheme)) {
					setTextColor(getResources().getColor(ColorRes.button_text_contrast));
				} else {
					setTextColor(getResources().getColor(ColorRes.button_text_normal));
				}
			}
		});
	}

	/**
	 * Precondition: the background is a StateListDrawable whose children 0 and 2 are
	 * GradientDrawables, otherwise the casts throw.
	 */
	public void applyTheme() {
		// Skip theming in the layout editor
		if (isInEditMode()) {
			return;
		}
		ThemeMode theme = AdsState.getThemeMode();
		ColorScheme newSchemeColor;
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}

		// Replace schemes that clash with the current theme
		if (ThemeMode.DARK.equals(theme) && (ColorScheme.LIGHTEST.equals(newSchemeColor) || ColorScheme.LIGHTER.equals(newSchemeColor))) {
			newSchemeColor = ColorScheme.LIGHT;
		}

		if (ThemeMode.LIGHT.equals(theme) && (ColorScheme.DARKEST.equals(newSchemeColor) || ColorScheme.DARKER.equals(newSchemeColor))) {
			newSchemeColor = ColorScheme.DARK;
		}

		StateListDrawable stateListDrawable = (StateListDrawable)getBackground();
		GradientDrawable enabledDrawable = (GradientDrawable)MessageUtils.getStateChild(stateListDrawable, 0);
		// Less saturated, brighter variant of the scheme color
		float hsvArray[] = AppUtils.colorToHsv(newSchemeColor.getColor());
		// Saturation is scaled by 0.7 and value by 1.2; for example, S 0.5 and V 0.6 become 0.35
		// and 0.72.
		hsvArray[1] =  hsvArray[1] * 0.7F;
		hsvArray[2] =  hsvArray[2] * 1.2F;
		enabledDrawable.setColor(Color.HSVToColor(hsvArray));
		GradientDrawable disabledDrawable = (GradientDrawable)MessageUtils.getStateChild(stateListDrawable, 2);
		// The disabled state gets the scheme color passed unchanged through the HSV round trip.
		disabledDrawable.setColor(Color.HSVToColor(AppUtils.colorToHsv(newSchemeColor.getColor())));

		// Runs after the background so the text color follows the same remapped scheme.
		updateTextColor();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		post(new Runnable() {

			@Override
			public void run() {
				// For themes other than DARK or LIGHT, a disabled button keeps its current text
				// color.
				if (enabled) {
					updateTextColor();
				} else {
					// Disabled buttons use a fixed text color per theme
					ThemeMode theme = AdsState.getThemeMode();
					if (ThemeMode.DARK.equals(theme)) {
						setTextColor(getResources().getColor(ColorRes.button_text_disabled_dark));
					} else if (ThemeMode.LIGHT.equals(theme)) {
						setTextColor(getResources().getColor(ColorRes.button_text_disabled_light));
					}
				}
			}
		});
	}
}
