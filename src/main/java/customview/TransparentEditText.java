/*
 * Text field that, at construction, takes a transparent background resource and has MessageUtils
 * tint it with the pending scheme, or with the committed scheme when none is pending.
 */
package customview;

import theme.ColorScheme;

import app.util.MessageUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ads2.AdsState;

import app.res.DrawableRes;

public class TransparentEditText extends EditText {

    public TransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyStyle();
    }
    private void applyStyle() {
        ColorScheme scheme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        setBackgroundResource(DrawableRes.transparentEditTextBackground);
        MessageUtils.applyTint(this, scheme);
    }
}
