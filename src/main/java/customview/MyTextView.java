package customview;

import app.util.MessageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ads2.AdsState;

/**
 * Subclass of {@link TextView} whose typeface can be exchanged.
 */
@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
	public MyTextView(Context context) {
		super(context);
		applyStyle();
	}

	/**
	 * Only outside the layout editor; a null typeface or color keeps the layout's defaults.
	 */
	private void applyStyle() {
		Typeface tf;
		Integer color;
		// Don't do fancy lookups in the layout editor
		if (!isInEditMode()) {
			if ((tf = AdsState.getTypeface()) != null) {
				setTypeface(tf);
			}
			if ((color = MessageUtils.getSelectedSubscriptionId()) != null) {
				setTextColor(color);
			}
		}
	}

	public MyTextView(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}

}
