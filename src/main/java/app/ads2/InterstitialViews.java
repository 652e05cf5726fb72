/*
 * Tracks views through weak references so that dismissAll can cancel their animations, slide
 * visible ones down and detach them from their parents. It then sets the dismissed flag and shows
 * an alert through AlertDialogs.
 */
package app.ads2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.analytics.AlertMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps track of animated views so that they can be removed again.
 */
public abstract class InterstitialViews {
  public static final Handler handler;

  public static boolean dismissed;
  /**
   * Weak references let tracked views be garbage collected; entries already cleared are skipped.
   */
  public static ArrayList<WeakReference<View>> animatedViews;

  static {
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Removes the animated views.
   */
  public static void dismissAll(final AlertMessage msg, final boolean animate) {
    if (animatedViews != null) {
      for (WeakReference<View> ref : animatedViews) {
        View view = ref.get();
        if (view == null) {
          continue;
        }
        if (view.getAnimation() != null) {
          view.getAnimation().cancel();
        }
        if (view.getParent() != null) {
          if (view.isShown()) {
            // Moves from 0 to one full self-height downward over 200 ms.
            Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
            animation.setDuration(200);
            view.startAnimation(animation);
          }
          ((ViewGroup) view.getParent()).removeView(view);
        }
      }
      // Clearing drops every reference, cleared ones included, so the next dismissal starts from
      // an empty list.
      animatedViews.clear();
    }

    dismissed = true;

    AlertDialogs.show(msg, animate);
  }

}
