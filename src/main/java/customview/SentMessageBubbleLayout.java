/*
 * Bubble container for sent messages that styles itself once at construction from shared AdsState.
 * The configuration's category picks a BubbleStyle drawable, and computeBubbleColor turns the
 * current scheme and theme mode into a tint laid over that background. A pending scheme, when set,
 * is used in place of the committed one.
 */
package customview;

import theme.BubbleStyle;
import theme.ColorScheme;
import model.ThemeMode;

import app.db.entity.SessionRecord;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads2.AdsState;

public class SentMessageBubbleLayout extends LinearLayout {

    SessionRecord bubbleConfig;
    ThemeMode themeMode;
    ColorScheme backgroundColor;

    public SentMessageBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundDrawableAndColor(context);
    }
    private void setBackgroundDrawableAndColor(Context context) {
        backgroundColor = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        themeMode = AdsState.getThemeMode();
        bubbleConfig = AdsState.getConfiguration();
        // bubbleConfig must be non-null here, since its category is read to find the style.
        BubbleStyle bubbleStyle = (BubbleStyle) AppUtils.findEnum(BubbleStyle.values(), bubbleConfig.category);

        // With NONE, any background from the layout attributes stays and is still tinted below.
        if (!BubbleStyle.NONE.equals(bubbleStyle)) {
            setBackgroundDrawable(bubbleStyle.getDrawable());
        }

        int backgroundBubbleColor = computeBubbleColor(backgroundColor, themeMode);

        // With no background at all, no tint is applied.
        if (getBackground() != null) {
            getBackground().setColorFilter(backgroundBubbleColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
    /**
     * Listed scheme and mode pairs get fixed colors. Any other scheme is derived from its own
     * color, and scheme is only dereferenced there.
     */
    public static int computeBubbleColor(ColorScheme scheme, ThemeMode themeMode) {
        // Fixed pairs are checked first: in dark mode five schemes map to DARK_TINT and ACCENT to
        // LIGHT_TINT, and in light mode three schemes get a fixed light color.
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.DARK_BASE.equals(scheme)) {
            return ColorScheme.DARK_TINT.getColor();
        }
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.DARK_TINT.equals(scheme)) {
            return ColorScheme.DARK_TINT.getColor();
        }
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.DARK_ALT.equals(scheme)) {
            return ColorScheme.DARK_TINT.getColor();
        }
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.LIGHT_BASE.equals(scheme)) {
            return ColorScheme.DARK_TINT.getColor();
        }
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.LIGHT_ALT.equals(scheme)) {
            return ColorScheme.DARK_TINT.getColor();
        }
        if (ThemeMode.DARK.equals(themeMode) && ColorScheme.ACCENT.equals(scheme)) {
            return ColorScheme.LIGHT_TINT.getColor();
        }
        if (ThemeMode.LIGHT.equals(themeMode) && ColorScheme.LIGHT_BASE.equals(scheme)) {
            return ColorScheme.LIGHT_BASE.getColor();
        }
        if (ThemeMode.LIGHT.equals(themeMode) && ColorScheme.LIGHT_TINT.equals(scheme)) {
            return ColorScheme.LIGHT_TINT.getColor();
        }
        if (ThemeMode.LIGHT.equals(themeMode) && ColorScheme.ACCENT.equals(scheme)) {
            return ColorScheme.LIGHT_TINT.getColor();
        }
        // Any other scheme in dark mode is washed out and brightened, with saturation scaled by
        // 0.09 and value by 3.6, so a value of 0.2 becomes 0.72.
        if (ThemeMode.DARK.equals(themeMode)) {
            float[] hsv = AppUtils.colorToHsv(scheme.getColor());
            hsv[1] = hsv[1] * 0.09f;
            hsv[2] = hsv[2] * 3.6f;
            return Color.HSVToColor(hsv);
        }
        // In light mode saturation is scaled by 1.8 and value by 0.25, giving a darker, stronger
        // tint; a value of 0.8 becomes 0.2.
        if (ThemeMode.LIGHT.equals(themeMode)) {
            float[] hsv = AppUtils.colorToHsv(scheme.getColor());
            hsv[1] = hsv[1] * 1.8f;
            hsv[2] = hsv[2] * 0.25f;
            return Color.HSVToColor(hsv);
        }
        // Reached only when themeMode is neither DARK nor LIGHT, null included.
        return Color.WHITE;
    }
}
