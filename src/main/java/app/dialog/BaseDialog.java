/*
 * Base for the app's dialogs: it picks a light or dark window style from AdsState, inflates a
 * layout, colours and fonts its views, and sizes the window to a share of the screen. A subclass
 * calls setupContent, or initContent, from its own onCreate with a layout id. That runs
 * Dialog.onCreate, sets the content, applies theme and typeface, and then calls the subclass's
 * bindViews so it can look up its views. Setting the content triggers onContentChanged, which sets
 * the window width unless fixedWidth is on.
 */
package app.dialog;

import theme.ColorScheme;
import model.ThemeMode;
import ads2.AdsState;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StyleRes;
import app.util.AppUtils;
import co.caldeto.messenger.activity.BaseActivity;
import callback.Action;
import strings.StringDecoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    static Logger logger = LoggerFactory.getLogger(StringDecoder.decode(-222662710864548L));
    /**
     * Read once at construction; when it is null, setupContent leaves the layout's fonts as they
     * are.
     */
    Typeface typeface = AdsState.getTypeface();
    /**
     * When true, onContentChanged keeps the window size the style gives. Only the two-argument
     * constructor sets it, after this(context) but still before onCreate inflates the layout.
     */
    private boolean fixedWidth;

    public BaseDialog(Context context) {
        // Uses the dark dialog style when AdsState reports dark mode, and the regular one
        // otherwise.
        super(context, (ThemeMode.DARK).equals(AdsState.getThemeMode()) ? StyleRes.dialogThemeDark : StyleRes.dialogTheme);
    }

    public BaseDialog(Context context, boolean fixedWidth) {
        this(context);
        this.fixedWidth = fixedWidth;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Prefers the pending colour scheme over the current one, and picks the dark background by
     * comparing the configuration title with the dark mode value. The background's stroke is
     * dialogStrokeWidth pixels wide in the accent colour. Any exception, such as a root that is
     * not a ViewGroup or a drawable that is not a GradientDrawable, stops theming at that step and
     * does not reach the caller.
     */
    private void applyTheme(View v) {
        try {
            ColorScheme scheme = AdsState.getPendingScheme() != null ? AdsState.getPendingScheme() : AdsState.getColorScheme();
            GradientDrawable drawable;
            if (ThemeMode.DARK.value().equals(AdsState.getConfiguration().title)) {
                drawable = (GradientDrawable) AppUtils.getDrawable(v.getContext(), DrawableRes.dialogBackgroundDark);
            } else {
                drawable = (GradientDrawable) AppUtils.getDrawable(v.getContext(), DrawableRes.dialogBackground);
            }

            drawable.setStroke(v.getContext().getResources().getDimensionPixelSize(DimenRes.dialogStrokeWidth), scheme.getAccentColor());
            this.getWindow().setBackgroundDrawable(drawable);
            BaseActivity.applyThemeRecursive((ViewGroup) v, scheme);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void showError(int resId) {
        AppUtils.showErrorToast(resId);
    }

    public static void showMessage(int resId) {
        AppUtils.showToast(resId);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        if (this.fixedWidth) {
            return;
        }

        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int orientation = this.getContext().getResources().getConfiguration().orientation;

        // Integer maths, multiplying first: a portrait screen 1080 px wide gives 1080 * 6 / 7 =
        // 925 px. Landscape uses the height instead, so the dialog stays about as wide as in
        // portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().setLayout(width * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            this.getWindow().setLayout(height * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Must be called from the subclass onCreate before any view is used. bindViews runs only after
     * setContentView, so findViewById finds the inflated views. The layout is inflated without a
     * parent, and its root must be a ViewGroup for the theme and typeface passes.
     */
    protected void setupContent(Bundle savedInstanceState, int resId) {
        super.onCreate(savedInstanceState);

        View v = LayoutInflater.from(this.getContext()).inflate(resId, null);
        this.setContentView(v);
        applyTheme(v);

        if (this.typeface != null) {
            BaseActivity.applyTypefaceRecursive((ViewGroup) v, this.typeface);
        }

        bindViews();
    }

    /**
     * The older name of setupContent, which some dialogs still call.
     */
    protected void initContent(Bundle savedInstanceState, int resId) {
        setupContent(savedInstanceState, resId);
    }

    /**
     * Called at the end of setupContent; implementations keep the views they need from the content
     * set there.
     */
    protected abstract void bindViews();

    /**
     * Hands the action to AppUtils.execute; the save handlers of the subclasses go through here.
     */
    public void runAsync(Action action) {
        AppUtils.execute(action);
    }
}
