/*
 * Clears the static InterstitialViews.dismissed flag when an animation ends.
 */
package app.ads2;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end callback resets the flag; start and repeat leave it untouched.
        InterstitialViews.dismissed = false;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
