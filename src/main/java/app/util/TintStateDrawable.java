package app.util;

import theme.ColorScheme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of a text field: a thin frame that takes the colour scheme's colour while the field
 * has focus and a grey one otherwise (grey also when it is disabled).
 */
public class TintStateDrawable extends StateListDrawable {

    private static final int IDLE_COLOR = Color.parseColor("#9E9E9E");

    public TintStateDrawable(Context context) {
        ColorScheme scheme = MessageUtils.currentScheme();
        int stroke = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
        addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, frame(stroke, scheme.getColor()));
        addState(new int[]{}, frame(stroke, IDLE_COLOR));
    }

    private static GradientDrawable frame(int stroke, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(stroke, color);
        return drawable;
    }
}
