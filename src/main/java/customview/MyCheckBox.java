/*
 * Replaces the checkbox button with a CheckedStateDrawable built for the pending scheme, or for
 * the saved scheme when none is pending. It runs once from the constructor and has no isInEditMode
 * check, so it also runs in the layout editor.
 */
package customview;

import theme.ColorScheme;

import app.util.CheckedStateDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import ads2.AdsState;

/**
 * Subclass of {@link CheckBox} whose button drawable uses the current color scheme.
 */
@SuppressLint("AppCompatCustomView")
public class MyCheckBox extends CheckBox {

	public MyCheckBox(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

	private void applyStyle() {
		ColorScheme newSchemeColor;
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}
		setButtonDrawable(new CheckedStateDrawable(getContext(), newSchemeColor));
	}
}
