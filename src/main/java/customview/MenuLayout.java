/*
 * Styles an option menu table with the menu background drawable, filled by
 * MessageUtils.computeOutgoingColor and outlined with a 2 dp stroke derived from the scheme color.
 * The theme mode decides how the stroke color is shifted in HSV. With any other mode the drawable
 * is attached as loaded.
 */
package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;
import app.util.MessageUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TableLayout;

import app.res.DrawableRes;

import ads2.AdsState;

/**
 * Subclass of {@link TableLayout} used for option menu UI, to allow styling outside of
 * a theme.
 */
public class MenuLayout extends TableLayout {

	public MenuLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

	private void applyStyle() {
		ThemeMode colorTheme = AdsState.getThemeMode();
		ColorScheme color;
		if (AdsState.getPendingScheme() != null) {
			color = AdsState.getPendingScheme();
		} else {
			color = AdsState.getColorScheme();
		}
		GradientDrawable popupBackground =
			(GradientDrawable)AppUtils.getDrawable(getContext(), DrawableRes.menu_background);
		if (ThemeMode.DARK.equals(colorTheme)) {
			popupBackground.setColor(MessageUtils.computeOutgoingColor(color, ThemeMode.DARK));
			float hsv[] = AppUtils.colorToHsv(color.getColor());
			// Dark theme only lowers the stroke saturation to 90%: 0.8 becomes 0.72.
			hsv[1] *= 0.9F;
			// dpToPx returns a float and the cast truncates it: 2 dp at density 1.75 is 3.5, which
			// gives a 3 px stroke.
			popupBackground.setStroke((int)AppUtils.dpToPx(2, getContext()), Color.HSVToColor(hsv));
		} else if (ThemeMode.LIGHT.equals(colorTheme)) {
			popupBackground.setColor(MessageUtils.computeOutgoingColor(color, colorTheme));
			float hsv[] = AppUtils.colorToHsv(color.getColor());
			// Light theme raises saturation and darkens: saturation 0.5 becomes 0.7 and value 0.8
			// becomes 0.72.
			hsv[1] *= 1.4F;
			hsv[2] *= 0.9F;
			popupBackground.setStroke((int)AppUtils.dpToPx(2, getContext()), Color.HSVToColor(hsv));

		}
		setBackgroundDrawable(popupBackground);
	}
}
