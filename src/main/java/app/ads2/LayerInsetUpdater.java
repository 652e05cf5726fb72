/*
 * On each global layout pass, centers layer 1 of the owner's background LayerDrawable on the
 * label. It makes that layer fully opaque and sets its insets so the layer fills a 300-unit,
 * density-scaled square around the label's center, measured relative to the root view.
 */
package app.ads2;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.internal.DensityUtil;

public final class LayerInsetUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
	public final TextView label;
	public final InterstitialScreen owner;

	public LayerInsetUpdater(InterstitialScreen owner, TextView label) {
		this.label = label;
		this.owner = owner;
	}

	@Override
	public final void onGlobalLayout() {
		Rect bounds = new Rect();
		Point offset = new Point();
		if (label.getGlobalVisibleRect(bounds, offset)) {
			owner.backgroundLayers.getDrawable(1).setAlpha(255);
			Rect parentBounds = new Rect();
			Point parentOffset = new Point();
			if (owner.rootView.getGlobalVisibleRect(parentBounds, parentOffset)) {
				// Converts the label center to root-view coordinates. For example, with a root at
				// x 0 that is 1000 wide, a label centered at 400 and a 300-pixel square, the left
				// inset is 250 and the right inset is 450; insets go negative when the square
				// extends past an edge.
				int rectx = bounds.centerX() - parentOffset.x;
				int recty = bounds.centerY() - parentOffset.y;
				int rectSize = DensityUtil.scaleRound(300.0F);
				int left = rectx - rectSize / 2;
				int top = recty - rectSize / 2;
				int bottom = parentBounds.height() - (recty + rectSize / 2);
				int right = parentBounds.width() - (rectx + rectSize / 2);
				owner.backgroundLayers.setLayerInset(1, left, top, right, bottom);
			}
		}
	}
}
