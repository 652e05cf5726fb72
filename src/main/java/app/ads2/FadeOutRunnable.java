package app.ads2;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import click.ClickState;

/**
 * Fades out a text view.
 */
public final class FadeOutRunnable implements Runnable {
    /**
     * The text view.
     */
    public final TextView textView;

    /**
     * The text passed on to the animation listener.
     */
    public final String text;

    /**
     * The layout passed on to the animation listener.
     */
    public final RelativeLayout container;

    /**
     * The ClickState argument is not kept.
     */
    public FadeOutRunnable(ClickState state, TextView view, String str, RelativeLayout relativeLayout) {
        textView = view;
        this.text = str;
        this.container = relativeLayout;
    }

    @Override
    public final void run() {
        TextView view = this.textView;
        RemoveAfterAnimationListener listener = new RemoveAfterAnimationListener(view, this.text, this.container);
        // Fades from fully opaque to transparent in 200 ms. The listener is attached before
        // view.startAnimation, so it receives the view, text and container when the animation
        // runs.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.startNow();
        alphaAnimation.setAnimationListener(listener);
        view.startAnimation(alphaAnimation);
    }
}
