package app.util;

import theme.ColorScheme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Box of a check box in the given scheme: filled with the scheme's colour when checked, an empty
 * frame in that colour when not.
 */
public class CheckedStateDrawable extends StateListDrawable {

    public CheckedStateDrawable(Context context, ColorScheme scheme) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(20 * density);
        int stroke = Math.max(1, Math.round(2 * density));
        addState(new int[]{android.R.attr.state_checked}, box(size, stroke, scheme.getColor(), scheme.getColor()));
        addState(new int[]{}, box(size, stroke, Color.TRANSPARENT, scheme.getColor()));
    }

    private static GradientDrawable box(int size, int stroke, int fill, int frame) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(size, size);
        drawable.setCornerRadius(stroke);
        drawable.setColor(fill);
        drawable.setStroke(stroke, frame);
        return drawable;
    }
}
