/*
 * Picks a bubble background from the configured BubbleStyle and tints it with bubbleColor, which
 * maps a scheme and theme mode to one color. The scheme, theme mode and configuration are read
 * from AdsState into fields each time setBackgroundDrawableAndColor runs. bubbleColor is static,
 * so it can be called without a view.
 */
package customview;

import theme.BubbleStyle;
import theme.ColorScheme;
import model.ThemeMode;

import app.db.entity.SessionRecord;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads2.AdsState;

/**
 * Subclass of {@link LinearLayout} used to host chat message bubbles for received messages,
 * tinted according to the theme and color scheme.
 */
public class ReceivedMessageBubbleLayout extends LinearLayout {

	ColorScheme colorScheme;
	ThemeMode colorTheme;
	SessionRecord settings;

	public ReceivedMessageBubbleLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		setBackgroundDrawableAndColor(context);
	}

	private void setBackgroundDrawableAndColor(Context context) {

		if (AdsState.getPendingScheme() != null) {
			this.colorScheme = AdsState.getPendingScheme();
		} else {
			this.colorScheme = AdsState.getColorScheme();
		}
		this.colorTheme = AdsState.getThemeMode();
		this.settings = AdsState.getConfiguration();
		// lookupEnum maps the configuration's category to a BubbleStyle; for DEFAULT the
		// background from the layout is kept.
		BubbleStyle adStyle = (BubbleStyle) AppUtils.lookupEnum(BubbleStyle.values(), this.settings.category);
		if (!BubbleStyle.DEFAULT.equals(adStyle)) {
			setBackgroundDrawable(adStyle.getDrawable());
		}
		int newBubbleColor = bubbleColor(colorScheme, colorTheme);
		// If the style is DEFAULT and the layout gave no background, nothing gets tinted.
		if (getBackground() != null) {
			getBackground().setColorFilter(newBubbleColor, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * The branches are tested in order. Under dark, LIGHTEST through DARK map to LIGHT's color and
	 * DARKEST keeps its own. Under light, MEDIUM maps to LIGHT, and DARKER and DARKEST map to
	 * DARK. Other pairs fall through to an HSV shift, and any other theme mode, including null,
	 * gives white.
	 */
	public static int bubbleColor(ColorScheme schemeColor, ThemeMode theme) {
		int newColor = Color.WHITE;
		if (ThemeMode.DARK.equals(theme) && ColorScheme.LIGHTEST.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.DARK.equals(theme) && ColorScheme.LIGHTER.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.DARK.equals(theme) && ColorScheme.LIGHT.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.DARK.equals(theme) && ColorScheme.MEDIUM.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.DARK.equals(theme) && ColorScheme.DARK.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.DARK.equals(theme) && ColorScheme.DARKEST.equals(schemeColor)) {
			newColor = ColorScheme.DARKEST.getColor();
		} else if (ThemeMode.LIGHT.equals(theme) && ColorScheme.MEDIUM.equals(schemeColor)) {
			newColor = ColorScheme.LIGHT.getColor();
		} else if (ThemeMode.LIGHT.equals(theme) && ColorScheme.DARKER.equals(schemeColor)) {
			newColor = ColorScheme.DARK.getColor();
		} else if (ThemeMode.LIGHT.equals(theme) && ColorScheme.DARKEST.equals(schemeColor)) {
			newColor = ColorScheme.DARK.getColor();
		} else if (ThemeMode.DARK.equals(theme)) {
			float hsvArray[] = AppUtils.colorToHsv(schemeColor.getColor());
			hsvArray[1] =  hsvArray[1] * 0.36F;
			hsvArray[2] =  hsvArray[2] * 2.5F;
			newColor = Color.HSVToColor(hsvArray);
		} else if (ThemeMode.LIGHT.equals(theme)) {
			float hsvArray[] = AppUtils.colorToHsv(schemeColor.getColor());
			hsvArray[1] =  hsvArray[1] * 0.95F;
			hsvArray[2] =  hsvArray[2] * 0.5F;
			newColor = Color.HSVToColor(hsvArray);
		}
		return newColor;
	}
}
