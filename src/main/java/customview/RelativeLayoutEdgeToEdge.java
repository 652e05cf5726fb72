/*
 * Pads the layout for system bars, navigation bars and the keyboard through a window insets
 * listener. The listener compares the real display size with the app's display metrics to see
 * whether the window fills the screen. When it does not, the system bar insets are dropped and the
 * keyboard inset is reduced by the bar height. Top padding is always zero.
 */
package customview;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * RelativeLayout that pads itself according to the window insets.
 */
public class RelativeLayoutEdgeToEdge extends RelativeLayout {

	public RelativeLayoutEdgeToEdge(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyInsets();
	}

	private void applyInsets() {
		ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
				Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
				Insets systemIme = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
				Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

				// The context must be an Activity; any other context throws a ClassCastException
				// here.
				Activity activity = (Activity) getContext();
				DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);

				// Compare the real display size with the app's display metrics
				final DisplayMetrics appRect = AppUtils.getDisplayMetrics();
				final boolean fit =
						realDisplayMetrics.heightPixels == appRect.heightPixels
								&& realDisplayMetrics.widthPixels == appRect.widthPixels;

				// When the app does not fill the screen, an IME bottom of 900 px with a bar bottom
				// of 120 px becomes 780 px of bottom padding.
				if (!fit) {
					// Subtract the system bar part from the bottom inset
					if (systemIme.bottom > 0) {
						systemIme =
								Insets.of(systemIme.left, systemIme.top, systemIme.right, systemIme.bottom - systemBars.bottom);
					}
					systemBars = Insets.of(0, 0, 0, 0);
				}

				// The larger of the system bar and navigation bar insets wins, so navigation
				// insets still apply after systemBars is zeroed.
				int leftPadding = Math.max(systemBars.left, navigationBars.left);
				int rightPadding = Math.max(systemBars.right, navigationBars.right);

				v.setPadding(
						leftPadding,
						0,
						rightPadding,
						Math.max(systemBars.bottom, systemIme.bottom));
				// The insets are returned unconsumed, so child views still receive them.
				return windowInsets;
			}
		});
	}
}
