/*
 * Gives popup layouts a background chosen by theme mode, outlined with a stroke in the raw scheme
 * color and sized by popup_stroke_width. The constructor stores the theme mode and scheme in
 * fields before setDialogBackground reads them.
 */
package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.res.DimenRes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.res.DrawableRes;

import ads2.AdsState;

/**
 * Subclass of {@link LinearLayout} used for popups, styled with the appropriate theme.
 */
public class PopupMenuLayout extends LinearLayout {

	ThemeMode colorTheme;
	ColorScheme colorScheme;

	public PopupMenuLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.colorTheme = AdsState.getThemeMode();
		if (AdsState.getPendingScheme() != null) {
			this.colorScheme = AdsState.getPendingScheme();
		} else {
			this.colorScheme = AdsState.getColorScheme();
		}
		setDialogBackground(context);
	}

	private void setDialogBackground(Context context) {
		// The theme mode must be DARK or LIGHT; otherwise popupBackground stays null and the
		// setStroke call throws a NullPointerException.
		GradientDrawable popupBackground = null;
		if (ThemeMode.DARK.equals(colorTheme)) {
			popupBackground = (GradientDrawable)ContextCompat.getDrawable(context, DrawableRes.popup_background_dark);
		} else if (ThemeMode.LIGHT.equals(colorTheme)) {
			popupBackground = (GradientDrawable)ContextCompat.getDrawable(context, DrawableRes.popup_background_light);
		}
		// The stroke uses the scheme color directly, without any adjustment for the theme.
		popupBackground.setStroke(context.getResources().getDimensionPixelSize(DimenRes.popup_stroke_width),
				colorScheme.getColor());
		this.setBackgroundDrawable(popupBackground);
	}
}
