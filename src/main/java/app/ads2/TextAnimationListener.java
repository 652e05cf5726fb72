/*
 * Once an animation ends, puts the new text into the TextView and schedules a FadeOutRunnable with
 * the click state, tag and container. Start and repeat events are ignored.
 */
package app.ads2;

import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import state.ClickState;

public final class TextAnimationListener implements Animation.AnimationListener {
    public final TextView textView;
    public final String text;
    public final ClickState callback;
    public final String tag;
    public final RelativeLayout container;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    public TextAnimationListener(TextView textView, String str, ClickState clickState, String str2, RelativeLayout relativeLayout) {
        this.textView = textView;
        this.text = str;
        this.callback = clickState;
        this.tag = str2;
        this.container = relativeLayout;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.textView.setText(this.text);
        TextView textView = this.textView;
        // The fade-out is posted through the view 10000 ms (10 seconds) after the text changes, so
        // it runs on the thread that handles that view.
        textView.postDelayed(new FadeOutRunnable(this.callback, textView, this.tag, this.container), 10000L);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
