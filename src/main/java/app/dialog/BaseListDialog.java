package app.dialog;

import ads2.AdsState;
import app.res.DrawableRes;
import app.util.AppUtils;
import customview.DividerView;
import model.ThemeMode;
import theme.ColorScheme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Base of the popup lists (ImageListDialog, RadioListDialog). A subclass fills container with its
 * rows and calls initLayout, which sizes the rows to the widest one and shows the popup: below the
 * anchor, above it with secondaryFlag, or in the middle of the screen with primaryFlag.
 */
public abstract class BaseListDialog {
    protected LayoutInflater inflater;
    protected LinearLayout container;
    protected PopupWindow popup;
    protected boolean primaryFlag;
    protected boolean secondaryFlag;
    protected View anchor;

    public BaseListDialog(View anchor) {
        this.anchor = anchor;
        this.inflater = LayoutInflater.from(anchor.getContext());
        this.container = new LinearLayout(anchor.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The width the rows need: the widest row, at most the screen width.
     */
    public abstract int measureContentWidth(LinearLayout layout);

    protected void initLayout(LinearLayout layout) {
        int width = measureContentWidth(layout);
        int padding = (int) AppUtils.dpToPx(16, layout.getContext());
        int dividerHeight = Math.max(1, (int) AppUtils.dpToPx(1, layout.getContext()));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof DividerView) {
                child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
            } else {
                child.setLayoutParams(new LinearLayout.LayoutParams(width + padding, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        GradientDrawable background = (GradientDrawable) AppUtils.getDrawable(layout.getContext(),
                ThemeMode.DARK.equals(AdsState.getThemeMode()) ? DrawableRes.popup_background_dark : DrawableRes.popup_background_light);
        layout.setBackground(background);

        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (primaryFlag) {
            popup.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
        } else if (secondaryFlag) {
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + layout.getMeasuredHeight()));
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    /**
     * Frames the popup in the colour scheme's accent colour.
     */
    public void applyTint() {
        ColorScheme scheme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
        if (container.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) container.getBackground()).setStroke(
                    Math.max(1, (int) AppUtils.dpToPx(2, container.getContext())), scheme.getAccentColor());
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
