package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.MessageUtils;
import app.util.TintStateDrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ads2.AdsState;

/**
 * Subclass of {@link EditText} used to style the text color and edit field
 * background according to the theme.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

	private void applyStyle() {
		// Skip theming in the layout editor
		if (isInEditMode()) {
			return;
		}
		ColorScheme newSchemeColor;
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}
		// Compares the raw configured theme string, not the ThemeMode from getThemeMode used in
		// other views.
		String themeValue = AdsState.getConfiguration().title;
		if (ThemeMode.DARK.value().equals(themeValue)) {
			// The dark theme uses its own field background
			setBackgroundDrawable(new TintStateDrawable(getContext()));
		}
		// The text style is applied for every theme, after any background swap.
		MessageUtils.applyTextStyle(this, newSchemeColor);
	}
}
