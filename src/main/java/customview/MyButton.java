package customview;

import app.util.MessageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ads2.AdsState;

/**
 * Subclass of {@link Button} whose typeface can be exchanged.
 */
@SuppressLint("AppCompatCustomView")
public class MyButton extends Button {
	public MyButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		applyStyle();
	}
	private void applyStyle() {
		Typeface tf;
		Integer color;
		// Don't do fancy lookups in the layout editor
		if (!isInEditMode()) {
			// A null typeface keeps the one from the layout attributes.
			if ((tf = AdsState.getTypeface()) != null) {
				setTypeface(tf);
			}
			// A null value leaves the text color from the layout attributes unchanged.
			if ((color = MessageUtils.getSelectedSubscriptionId()) != null) {
				setTextColor(color);
			}
		}
	}

}
