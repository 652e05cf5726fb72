package theme;

import android.graphics.drawable.Drawable;

import ads2.AdsState;
import co.caldeto.messenger.R;

/**
 * Shape of the message bubbles. The settings row stores {@link #value()}. DEFAULT keeps the
 * bubble background the layouts give.
 */
public enum BubbleStyle {
    DEFAULT(R.drawable.bubble_style_default),
    ROUND(R.drawable.bubble_style_round),
    SQUARE(R.drawable.bubble_style_square);

    /** The sent-message bubble tests this name for the style that keeps the layout's background. */
    public static final BubbleStyle NONE = DEFAULT;

    private final int drawable;

    BubbleStyle(int drawable) {
        this.drawable = drawable;
    }

    public String value() {
        return name();
    }

    /**
     * A new drawable of this shape each call, so each view can tint its own.
     */
    public Drawable getDrawable() {
        return AdsState.getAppContext().getResources().getDrawable(drawable).mutate();
    }
}
