/*
 * Gives list rows a selector background chosen by theme mode, with two of its state children
 * recolored by MessageUtils.computeRowTint. The constructor copies the theme mode, the scheme and
 * the context into fields before applyTheme reads them, so those assignments must stay ahead of
 * that call. The two static methods take any selector and scheme, so they can also be called from
 * outside this view.
 */
package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.MessageUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ads2.AdsState;

import app.res.DrawableRes;

/**
 * Subclass of {@link RelativeLayout} which is used for list items, with a theme-specific
 * selector background.
 */
public class ListItemLayout extends RelativeLayout {

	/**
	 * Snapshot taken once in the constructor; later changes in AdsState do not reach rows that
	 * already exist.
	 */
	ThemeMode colorTheme;
	ColorScheme colorScheme;
	Context context;

	public ListItemLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.colorTheme = AdsState.getThemeMode();
		if (AdsState.getPendingScheme() != null) {
			this.colorScheme = AdsState.getPendingScheme();
		} else {
			this.colorScheme = AdsState.getColorScheme();
		}
		this.context = context;
		applyTheme();
	}

	/**
	 * Children 0 and 1 of the selector must be GradientDrawables; both get the same color from
	 * computeRowTint.
	 */
	public static void applyLightTheme(StateListDrawable selectorState, ColorScheme color) {
		// Children are fetched by position, so the light selector resource must keep its two
		// GradientDrawables at indexes 0 and 1.
		int updatedColor = MessageUtils.computeRowTint(color, ThemeMode.LIGHT);
		GradientDrawable defaultBackground = (GradientDrawable)MessageUtils.getStateChild(selectorState, 0);
		defaultBackground.setColor(updatedColor);
		GradientDrawable selectedBackground = (GradientDrawable)MessageUtils.getStateChild(selectorState, 1);
		selectedBackground.setColor(updatedColor);
	}

	public static void applyDarkTheme(StateListDrawable selectorState, ColorScheme color) {
		// Same steps as applyLightTheme, but the tint is computed for the dark theme.
		int updatedColor = MessageUtils.computeRowTint(color, ThemeMode.DARK);
		GradientDrawable defaultBackground = (GradientDrawable)MessageUtils.getStateChild(selectorState, 0);
		defaultBackground.setColor(updatedColor);
		GradientDrawable selectedBackground = (GradientDrawable)MessageUtils.getStateChild(selectorState, 1);
		selectedBackground.setColor(updatedColor);
	}

	/**
	 * For theme modes other than DARK and LIGHT no selector is applied and the background from the
	 * layout stays.
	 */
	private void applyTheme() {
		if (ThemeMode.DARK.equals(colorTheme)) {
			// The selector is tinted before it is attached, so the row is never shown with the
			// resource's own colors.
			StateListDrawable selectorState = (StateListDrawable)ContextCompat.getDrawable(this.context, DrawableRes.list_item_selector_dark);
			applyDarkTheme(selectorState, this.colorScheme);
			setBackground(selectorState);
		} else if (ThemeMode.LIGHT.equals(colorTheme)) {
			StateListDrawable selectorState = (StateListDrawable)ContextCompat.getDrawable(this.context, DrawableRes.list_item_selector_light);
			applyLightTheme(selectorState, this.colorScheme);
			setBackground(selectorState);
		}
	}
}
