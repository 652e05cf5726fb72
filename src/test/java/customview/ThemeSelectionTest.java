package customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads2.AdsState;
import app.res.DrawableRes;
import model.ThemeMode;
import theme.ColorScheme;

/**
 * The theme and colour scheme a view draws with come from the global state: a pending scheme (a
 * screen's preview) wins over the stored one until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectionTest {

    @After
    public void restoreState() {
        AdsState.setPendingScheme(null);
        AdsState.setColorScheme(ColorScheme.DEFAULT);
        AdsState.setThemeMode(ThemeMode.LIGHT);
    }

    @Test
    public void popupDrawsWithThePendingSchemeUntilItIsCleared() {
        // Set by the application's start-up.
        Context context = AdsState.getAppContext();
        AdsState.setThemeMode(ThemeMode.DARK);
        AdsState.setColorScheme(ColorScheme.ACCENT);
        AdsState.setPendingScheme(ColorScheme.IMAGE_VIEWER);

        GradientDrawable previewing = (GradientDrawable) new PopupMenuLayout(context, null).getBackground();
        assertEquals(DrawableRes.popup_background_dark, shadowOf(previewing).getCreatedFromResId());
        assertEquals(ColorScheme.IMAGE_VIEWER.getColor(), shadowOf(previewing).getStrokeColor());

        AdsState.setPendingScheme(null);
        GradientDrawable stored = (GradientDrawable) new PopupMenuLayout(context, null).getBackground();
        assertEquals(ColorScheme.ACCENT.getColor(), shadowOf(stored).getStrokeColor());
    }
}
