/*
 * Builds a card-style ad view from a TextButtonSpec: a centered description text above a styled
 * text view, stacked in a vertical LinearLayout whose background layers a top-to-bottom gradient
 * under an arrow drawable. styleTextView gives the styled text view and a separate TextView the
 * same scaled button background, text size and padding. createLayout then passes the layout and
 * both views to BannerViews.wrapWithClick, which produces the returned RelativeLayout.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.internal.DensityUtil;
import app.internal.PlatformCompat;
import drawables.BackgroundFactory;
import drawables.ButtonBackground;
import widgets.StyledTextView;

public final class AdCardLayout implements LayoutFactory {
  /**
   * Every size here is multiplied by data.scale before rounding. For example, with a scale of 1.5
   * the stroke is scaleRound(3), the text size is 19.5 and the padding is scaleRound(6) on the
   * sides and scaleRound(12) at top and bottom.
   */
  public static void styleTextView(TextView textView, TextButtonSpec spec, SizeInfo data) {
    ButtonBackground background = BackgroundFactory.create(spec.colors.buttonTopColor,
        spec.colors.buttonBottomColor, spec.colors.buttonStrokeColor,
        DensityUtil.scaleRound(2 * data.scale), 0);
    PlatformCompat.getInstance().setViewBackground(textView, background);
    BannerViews.styleButton(textView, spec);
    textView.setTextSize(13 * data.scale);
    int htpad = DensityUtil.scaleRound(4 * data.scale);
    int vtpad = DensityUtil.scaleRound(8 * data.scale);
    textView.setPadding(htpad, vtpad, htpad, vtpad);
  }

  @Override
  public RelativeLayout createLayout(Context context, TextButtonSpec spec) {
    // The scale from this SizeInfo multiplies every text size, margin and drawable size set below,
    // so the whole card grows or shrinks together.
    SizeInfo data = spec.getSizeInfo(100, 200);
    int textPadSides = DensityUtil.scaleRound(4 * data.scale);
    StyledTextView descriptionView = new StyledTextView(context);
    descriptionView.setText(spec.text);
    // A spec wider than scaleRound(90) allows 4 description lines, and a narrower one allows 5.
    if (spec.width > DensityUtil.scaleRound(90)) {
      descriptionView.setMaxLines(4);
    } else {
      descriptionView.setMaxLines(5);
    }
    descriptionView.setTypeface(Typeface.SANS_SERIF);
    descriptionView.setTextSize(16 * data.scale);
    descriptionView.setTextColor(spec.colors.textColor);
    descriptionView.setGravity(Gravity.CENTER);
    LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    descriptionParams.leftMargin = textPadSides;
    descriptionParams.rightMargin = textPadSides;
    descriptionParams.bottomMargin = DensityUtil.scaleRound(20 * data.scale);

    StyledTextView textView = new StyledTextView(context);
    TextView button = new TextView(context);
    // Both views get the same background and padding, but only textView is added to the layout;
    // button reaches the result only through wrapWithClick.
    styleTextView(textView, spec, data);
    styleTextView(button, spec, data);
    button.setMaxLines(3);

    LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    textParams.gravity = Gravity.CENTER;
    textParams.leftMargin = textPadSides;
    textParams.rightMargin = textPadSides;

    ArrowDrawable2 arrow = new ArrowDrawable2(
        spec.colors,
        DensityUtil.scaleRound(40 * data.scale),
        DensityUtil.scaleRound(40 * data.scale),
        spec.width / 2,
        -DensityUtil.scaleRound(7 * data.scale),
        spec.width,
        DensityUtil.scaleRound(33 * data.scale)
    );
    GradientDrawable bottomBackground = new GradientDrawable(Orientation.TOP_BOTTOM,
        new int[] {spec.colors.backgroundTopColor, spec.colors.backgroundBottomColor});
    // LayerDrawable draws its layers in array order, so the arrow is painted over the gradient.
    LayerDrawable contentBackground = new LayerDrawable(new Drawable[] {bottomBackground, arrow});

    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER);
    PlatformCompat.getInstance().setViewBackground(layout, contentBackground);
    layout.addView(descriptionView, descriptionParams);
    layout.addView(textView, textParams);
    return BannerViews.wrapWithClick(layout, textView, button);
  }
}
