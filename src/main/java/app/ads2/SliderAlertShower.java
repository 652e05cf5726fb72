/*
 * Adds a bar at the bottom of the activity's content frame that shows an alert message and a close
 * button, and can slide it in. Nothing is added when the activity is finishing, when the content
 * view is not a FrameLayout, or when a bar with the marker tag is already there. Each added bar is
 * also recorded by weak reference in InterstitialViews.sliderViews, a list created on first use.
 */
package app.ads2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.analytics.AlertMessage;
import app.internal.DensityUtil;
import app.internal.MainThread;
import app.internal.PlatformCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SliderAlertShower implements Runnable {
    public final Activity activity;
    public final AlertMessage alert;
    public final boolean animate;

    public SliderAlertShower(Activity activity, AlertMessage alertMessage, boolean z) {
        this.activity = activity;
        this.alert = alertMessage;
        this.animate = z;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        AlertMessage alertMessage = this.alert;
        boolean z = this.animate;
        if (!activity.isFinishing()) {
            Handler handler = MainThread.handler;
            View content = activity.findViewById(16908290);
            // Any other content view type leaves the run with no effect.
            FrameLayout frameLayout = content instanceof FrameLayout ? (FrameLayout) content : null;
            if (frameLayout != null) {
                // Only one slider per activity
                for (int i5 = 0; i5 < frameLayout.getChildCount(); i5++) {
                    Object tag = frameLayout.getChildAt(i5).getTag();
                    // This marker must equal the tag set on the new bar below, or the duplicate
                    // check misses it.
                    if (tag != null && tag.equals("appbrain.internal.AppAlertSliderManager")) {
                        return;
                    }
                }
                int i6;
                int i;
                int i2;
                // The theme sets the text color, the pressed background and the idle background;
                // themes other than 0 and 1 use 0 for all three.
                switch (alertMessage.getTheme()) {
                    case 0:
                        i6 = -1;
                        i = -867941308;
                        i2 = -872415232;
                        break;
                    case 1:
                        i6 = -16777216;
                        i = -860111941;
                        i2 = -855638017;
                        break;
                    default:
                        i6 = 0;
                        i = 0;
                        i2 = 0;
                        break;
                }
                // One scaled 50 serves as both the bar's minimum height and the close button's
                // width.
                int scaleRound = DensityUtil.scaleRound(50.0f);
                TextView textView = new TextView(activity);
                textView.setPadding(DensityUtil.scaleRound(16.0f), DensityUtil.scaleRound(4.0f), DensityUtil.scaleRound(16.0f), DensityUtil.scaleRound(4.0f));
                textView.setText(alertMessage.getMessage());
                textView.setTextColor(i6);
                TextView textView2 = new TextView(activity);
                textView2.setTextSize(1, 28.0f);
                textView2.setTextColor(i6);
                PlatformCompat instance = PlatformCompat.getInstance();
                StateListDrawable stateListDrawable = new StateListDrawable();
                // StateListDrawable picks the first matching entry, so the specific state is added
                // before the empty state set, which matches anything.
                stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(i));
                stateListDrawable.addState(new int[0], new ColorDrawable(0));
                instance.setViewBackground(textView2, stateListDrawable);
                textView2.setGravity(17);
                textView2.setText("×");
                // The close button keeps its own DismissClickListener2, separate from the bar's
                // offer click.
                textView2.setOnClickListener(new DismissClickListener2(alertMessage));
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setTag("appbrain.internal.AppAlertSliderManager");
                linearLayout.setOrientation(0);
                instance = PlatformCompat.getInstance();
                stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(i));
                stateListDrawable.addState(new int[0], new ColorDrawable(i2));
                instance.setViewBackground(linearLayout, stateListDrawable);
                linearLayout.setBaselineAligned(false);
                linearLayout.setGravity(16);
                linearLayout.setMinimumHeight(scaleRound);
                // Width 0 with weight 1 lets the message take whatever space the fixed-width close
                // button leaves.
                linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout.addView(textView2, new LinearLayout.LayoutParams(scaleRound, -1));
                // The bar is clickable only when the alert carries an action URL.
                if (alertMessage.hasActionUrl()) {
                    linearLayout.setOnClickListener(new OfferClickListener(activity, alertMessage));
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                layoutParams.gravity = 80;
                frameLayout.addView(linearLayout, layoutParams);
                if (InterstitialViews.sliderViews == null) {
                    InterstitialViews.sliderViews = new ArrayList<>();
                }
                // The weak reference lets the list find the bar without keeping it from being
                // collected.
                InterstitialViews.sliderViews.add(new WeakReference(linearLayout));
                // The animation runs for 200 ms and only when animate was requested; otherwise the
                // bar appears at once.
                if (z) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                    translateAnimation.setDuration(200);
                    translateAnimation.setAnimationListener(new AnimationEndListener());
                    linearLayout.startAnimation(translateAnimation);
                }
            }
        }
    }
}
