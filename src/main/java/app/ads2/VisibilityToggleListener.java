/*
 * Click listener that expands the target text view when it is gone and collapses it otherwise,
 * each with a 200 ms animation. A click while an earlier animation is still running does nothing,
 * so animations never overlap.
 */
package app.ads2;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.widget.ClickState;
import app.widget.CollapseAnimation;
import app.widget.ExpandAnimation;

/**
 * Click listener that expands the target when it is gone and collapses it
 * otherwise, both with an animation.
 */
public final class VisibilityToggleListener implements View.OnClickListener {
  public final TextView target;

  public VisibilityToggleListener(TextView target, ClickState state) {
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    if (target.getVisibility() == View.GONE) {
      // Expand horizontally.
      if (target.getAnimation() == null
          || target.getAnimation().hasEnded()) {
        // Passing 0 for both specs measures unconstrained, so the measured width is the text's
        // natural width, which the animation uses.
        target.measure(0, 0);
        int startWidth = target.getMeasuredWidth();
        Animation animation = new ExpandAnimation(target, startWidth);
        target.setVisibility(View.VISIBLE);
        // The view is made visible but only one pixel wide, so it does not show at full width
        // before the expand animation runs.
        target.getLayoutParams().width = 1;
        target.requestLayout();
        animation.setDuration(200);
        target.startAnimation(animation);
      }
    } else {
      if (target.getAnimation() == null
          || target.getAnimation().hasEnded()) {
        target.measure(0, 0);
        int startWidth = target.getMeasuredWidth();
        Animation animation = new CollapseAnimation(target, startWidth);
        target.setVisibility(View.VISIBLE);
        animation.setDuration(200);
        target.startAnimation(animation);
      }
    }
  }
}
