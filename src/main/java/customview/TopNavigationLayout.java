/*
 * Top bar that paints its gradient background in the current scheme color at construction and then
 * registers a window-insets listener. Each time insets arrive, the listener grows the bar by the
 * status-bar height and pads it horizontally clear of the system and navigation bars. It also
 * pushes child content down so that it sits below the status bar.
 */
package customview;

import theme.ColorScheme;

import app.util.AppUtils;

import app.res.DimenRes;
import app.res.DrawableRes;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ads2.AdsState;

public class TopNavigationLayout extends RelativeLayout {

    public TopNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyBackground();
    }
    private void applyBackground() {
        ColorScheme scheme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        setBackgroundResource(DrawableRes.topNavigationBackground);
        // The cast holds only if the drawable resource inflates to a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        gradientDrawable.setColor(scheme.getColor());
        applyWindowInsets();
    }
    private void applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

                // Whatever their names say, these hold status-bar, system-bar and navigation-bar
                // insets in that order; only the first feeds the height.
                Insets paddingNavRailInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets paddingIMEInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets paddingTop = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                // Requires the view's context to be an Activity; the full physical display size is
                // compared with the app window size.
                Activity act = (Activity) getContext();
                DisplayMetrics realSize = new DisplayMetrics();
                act.getWindowManager().getDefaultDisplay().getRealMetrics(realSize);
                DisplayMetrics windowSize = AppUtils.getDisplayMetrics();

                // Not full screen: ignore the horizontal insets of the second type
                if (realSize.heightPixels != windowSize.heightPixels || realSize.widthPixels != windowSize.widthPixels) {
                    paddingIMEInsets = Insets.of(0, 0, 0, 0);
                }

                int toolbarInitialHeight = v.getResources().getDimensionPixelSize(DimenRes.toolbarHeight);
                int value48dpToPx = v.getResources().getDimensionPixelSize(DimenRes.toolbarItemSize);
                int statusBarHeight = paddingNavRailInsets.top;
                int toolbarNewHeight = toolbarInitialHeight + statusBarHeight;
                v.getLayoutParams().height = toolbarNewHeight;
                // Each side takes the larger of the two inset sources, so once the system-bar
                // insets are zeroed only the navigation-bar insets count; top and bottom padding
                // are reset to 0.
                v.setPadding(Math.max(paddingIMEInsets.left, paddingTop.left), 0, Math.max(paddingIMEInsets.right, paddingTop.right), 0);

                for (int i=0 ; i<getChildCount() ; i++) {
                    View view = getChildAt(i);
                    if (view instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        viewLayoutParams.removeRule(CENTER_VERTICAL);
                        // Example: a bar height of 56 px, an item size of 48 px and a 24 px status
                        // bar give a topMargin of 4 + 24 = 28; this explicit margin replaces the
                        // removed CENTER_VERTICAL rule.
                        viewLayoutParams.topMargin = ((toolbarInitialHeight - value48dpToPx) / 2) + statusBarHeight;
                    }
                    else if (view instanceof TextView) {
                        // TextView children keep their place and are padded down by the status-bar
                        // height instead.
                        view.setPadding(0, statusBarHeight, 0, 0);
                    }
                }
                return insets;
            }
        });
    }
}
