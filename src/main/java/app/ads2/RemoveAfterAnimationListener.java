/*
 * Waits for an animation to end, then sets the stored text on the text view and detaches that view
 * from the layout; start and repeat events are ignored.
 */
package app.ads2;

import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RemoveAfterAnimationListener implements Animation.AnimationListener {
	public final TextView textView;
	public final String text;
	public final RelativeLayout layout;

	public RemoveAfterAnimationListener(TextView wrapper, String animatorSet, RelativeLayout mSourceIndicator) {
		this.textView = wrapper;
		this.text = animatorSet;
		this.layout = mSourceIndicator;
	}

	@Override
    public final void onAnimationRepeat(Animation animation) { }

	@Override
    public final void onAnimationStart(Animation animation) { }

	@Override
    public final void onAnimationEnd(Animation animation) {
		// The text is set before removal, so the view keeps the new text after it leaves the
		// layout.
		textView.setText(text);
		layout.removeView(textView);
	}
}
