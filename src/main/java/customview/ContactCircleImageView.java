/*
 * Tints a circle drawable with a color taken from the active color scheme and adjusted for the
 * theme mode, then shows it as this view's image. applyTint is private and runs only from the
 * constructor, so the tint reflects AdsState as it was when the view was built.
 */
package customview;

import theme.ColorScheme;
import model.ThemeMode;

import app.util.AppUtils;

import app.res.DrawableRes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import ads2.AdsState;

/**
 * Image view which displays a circle drawable tinted with a themed color.
 */
public class ContactCircleImageView extends RoundedImageView {
	public ContactCircleImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyTint();
	}

	private void applyTint() {
		Context context = getContext();
		ColorScheme newSchemeColor;
		// A pending scheme, when present, takes precedence over the saved one.
		if (AdsState.getPendingScheme() != null) {
			newSchemeColor = AdsState.getPendingScheme();
		} else {
			newSchemeColor = AdsState.getColorScheme();
		}

		ThemeMode theme = AdsState.getThemeMode();
		int compositeColor;
		// Dark theme makes the color paler and brighter: saturation 0.8 becomes 0.288 and value
		// 0.4 becomes 1.0.
		if (ThemeMode.DARK.equals(theme)) {
			float hsvArray[] = AppUtils.colorToHsv(newSchemeColor.getColor());
			hsvArray[1] =  hsvArray[1] * 0.36F;
			hsvArray[2] =  hsvArray[2] * 2.5F;
			compositeColor = Color.HSVToColor(hsvArray);
		} else if (ThemeMode.LIGHT.equals(theme)) {
			// Light theme makes the color darker while keeping most of its saturation: saturation
			// 0.8 becomes 0.76 and value 0.4 becomes 0.2.
			float hsvArray[] = AppUtils.colorToHsv(newSchemeColor.getColor());
			hsvArray[1] =  hsvArray[1] * 0.95F;
			hsvArray[2] =  hsvArray[2] * 0.5F;
			compositeColor = Color.HSVToColor(hsvArray);
		} else {
			// Any other theme mode, including null, gives a white circle.
			compositeColor =  Color.WHITE;
		}

		Drawable circleDrawable = context.getResources().getDrawable(DrawableRes.contact_circle);
		// SRC_ATOP paints the color only over the drawable's opaque pixels, so the circle keeps
		// its shape.
		circleDrawable.setColorFilter(compositeColor, PorterDuff.Mode.SRC_ATOP);
		setImageDrawable(circleDrawable);
	}
}
