/*
 * Builds banner ad views from a shared palette of color schemes and font specs, a vector arrow
 * icon drawn on an 88 by 88 grid, and helpers for buttons and darker colors. createBannerRow puts
 * the ad icon, title and body on the left and a right-hand action area on the right. The action
 * area holds a hidden popup label and the arrow. A click on the text part goes to a visibility
 * toggle for the popup, and a click on the action area runs the ad's own click listener.
 * wrapWithClick gives an existing layout a similar popup click handler.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.internal.DensityUtil;
import app.internal.ImageLoader;
import app.internal.PlatformCompat;
import app.ui.ClickState;
import app.widget.StyledTextView;

/**
 * Creates views for each banner type and style.
 */
public abstract class BannerViews {

	/**
	 * Fourteen schemes, each given eight color ints in the order of ColorScheme's constructor and
	 * picked by index.
	 */
	public static final ColorScheme[] colorSchemes = new ColorScheme[] {
		new ColorScheme(
				-12303292, -15658735, -1118482, -12207149, -12736838, -1,
				-1, -10967038),
		new ColorScheme(
				-1, -1118482, -13421773, -12207149, -12736838, -1,
				-1, -10967038),
		new ColorScheme(
				-2565928, -2565928, -13421773, -10967038, -10967038, -1,
				-1, -10967038),
		new ColorScheme(
				-13224394, -13224394, -1, -16738603, -16738603, 0,
				-1, -37373),
		new ColorScheme(
				-16738603, -16738603, -1, -2796288, -2796288, -1,
				-1, -10967038),
		new ColorScheme(
				-1, -1, -16777216, -10967038, -10967038, -1,
				-1, -37373),
		new ColorScheme(
				-34304, -2135038, -1, -2031540,
				-2031540, -1, -1, -13824),
		new ColorScheme(
				-5869824, -4223184, -1, -22016, -22016,
				-1, -1, -12173),
		new ColorScheme(
				-5895168, -4244944, -1, -60672, -60672,
				-1, -1, -4105646),
		new ColorScheme(
				-16744682, -14314952, -1, -15897058, -15897058,
				-1, -1, -13049514),
		new ColorScheme(
				-15252318, -13876104, -1, -16308633, -16308633,
				-1, -1, -10057779),
		new ColorScheme(
				-12384921, -10868616, -1, -9695070, -9695070,
				-1, -1, -6004531),
		new ColorScheme(
				-1710619, -3618873, -12435134, -1, -1,
				-1, -12435134, -3223858),
		new ColorScheme(
				-1, -1, -12435134, -856091, -856091,
				-4609383, -12435134, -1645868)
    };

	/**
	 * Four specs: two FontSpecImpl instances with a typeface and three float factors, then one
	 * FontSpecPlain and one FontSpecBold.
	 */
	public static final FontSpec[] fonts = new FontSpec[] {
		new FontSpecImpl(Typeface.DEFAULT, 1f / 3f, 2f / 2f, 2f / 2f),
		new FontSpecImpl(Typeface.SERIF, 0.3f, 0.5f, 3f / 2f),
		new FontSpecPlain(),
		new FontSpecBold(),
	};

	public static final DefaultSpec defaultFont = new DefaultSpec();

	public static final int[] lineCounts = new int[] {
		3,
	};

	public static final ConversationItem defaultStyle = new ConversationItem();

	@SuppressWarnings("deprecation")
    public static RelativeLayout wrapWithClick(LinearLayout v, StyledTextView mainText, TextView popupText) {
		// The wrapper holds v filling its whole area. The listener goes on v itself and receives
		// the wrapper, both text views and a fresh ClickState, so each wrapped view keeps its own
		// state.
		RelativeLayout r = new RelativeLayout(v.getContext());
		r.addView(v, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        ClickState clickState = new ClickState();
		v.setOnClickListener(new AnchoredPopupClick(popupText, mainText, r, clickState));
		return r;
	}

    public static void styleButton(TextView buttonView, TextButtonSpec info) {
		// The button shows info.body, not info.title: at most two lines, centred and bold, in the
		// scheme's buttonTextColor.
		buttonView.setMaxLines(2);
		buttonView.setGravity(Gravity.CENTER);
		buttonView.setTextColor(info.colors.buttonTextColor);
		buttonView.setText(info.body);
        buttonView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		buttonView.setOnClickListener(info.clickListener);
	}

    /** Darkens a color. */
	public static int darken(int color) {
		// Each channel is scaled to two thirds in place, masked back to its own byte, and alpha is
		// forced opaque. For 0x80804020, red gives 0x550000, green 0x2A00 and blue 0x15, so the
		// result is 0xFF552A15. The largest product, 0x1FE0000, fits in an int.
		int r = (color & 0xff0000) * 2 / 3;
		int g = (color & 0xff00) * 2 / 3;
		int b = (color & 0xff) * 2 / 3;
        return 0xff000000 | (r & 0xff0000) | (g & 0xff00) | (b & 0xff);
	}

	/**
	 * Returns the 88x88 action icon as a drawable of the given color.
	 */
    public static ShapeDrawable createArrowIcon(int color, SizeInfo sizeInfo) {
        // Coordinates are on an 88 by 88 grid that PathShape scales to the drawable's bounds.
        Path path = new Path();

        RectF r = new RectF();

		// The outside circle.
		path.moveTo(0f, 24f);
		r.set(22f, 2f, 66f, 46f);
		// Arc over the top half of the circle centred at 44,24 with radius 22. arcTo first draws a
		// line from the current point to the arc's start.
		path.arcTo(r, 180f, 180f);
		// Then the thick parts of the corners.
		path.moveTo(24f + 64f, 24f);
		r.set(78f, 78f, 88f, 88f);
		path.arcTo(r, 0f, 90f);
		// Quarter arcs in 10-unit boxes at the bottom-right and bottom-left corners; 78f - 68f is
		// 10.
		r.set(0f, 78f, 78f - 68f, 88f);
		path.arcTo(r, 90f, 90f);
		path.lineTo(0f, 24f);
		path.close();
		// The hole in the middle.
		r.set(30f, 10f, 30f + 28f, 10f + 28f);
		// Top half of a circle centred at 44,24 with radius 14, swept with a negative angle,
		// opposite to the outer arc.
		path.arcTo(r, 0f, -180f);
		path.close();
		// The triangle pointing right.
		path.moveTo(32f, 40f);
		path.lineTo(32f, 73f);
		// The tip's y is 40 + 0.5 * 33 = 56.5, halfway between the triangle's two left corners.
		path.lineTo(61f, (40f + 0.5f * (73f - 40f)));
		path.close();
        PathShape pathShape = new PathShape(path, 88f, 88f);
		ShapeDrawable drawable = new ShapeDrawable(pathShape);
		// The intrinsic size is a square of 44 scaled units, half the path grid.
		drawable.setIntrinsicHeight(DensityUtil.scaleRound(44f * sizeInfo.scale));
		drawable.setIntrinsicWidth(DensityUtil.scaleRound(44f * sizeInfo.scale));
		drawable.getPaint().setColor(color);
		return drawable;
	}

    /** Creates a banner row with an icon, a title, a body and an action arrow. */
    @SuppressWarnings({"DuplicateExpressions", "deprecation"})
    public static RelativeLayout createBannerRow(Context context, AdRequest clickHandler, SizeInfo sizeInfo,
                                          ColorScheme colors, ShapeDrawable arrowIcon, Drawable rowBackground,
                                          int x, int y, int margin, boolean smallText, boolean alwaysShowAction,
                                          Drawable outerBackground) {
		// At scale 1 these are scaleRound of 4, 8, 50 and 42.
		int padding = DensityUtil.scaleRound(4f * sizeInfo.scale);
        // Space to the right of the icon.
		int iconPadding = DensityUtil.scaleRound(8f * sizeInfo.scale);
		int rowHeight = DensityUtil.scaleRound(50f * sizeInfo.scale);
		int iconSize = DensityUtil.scaleRound(42f * sizeInfo.scale);

		ImageView icon = new ImageView(context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String iconUrl = clickHandler.ad.iconUrl;
        // The load call runs while holding the shared loader's monitor.
        synchronized (imageLoader) {
            imageLoader.load(icon, iconUrl, true, null);
        }
		LinearLayout.LayoutParams adImageLayout = new LinearLayout.LayoutParams(iconSize, iconSize);
		adImageLayout.gravity = Gravity.CENTER_VERTICAL;
		adImageLayout.rightMargin = iconPadding;
        // The Title.
        StyledTextView adTitle = new StyledTextView(context);
		adTitle.setMaxLines(1);
        // Make bold.
        if (alwaysShowAction) {
            adTitle.setTypeface(adTitle.getTypeface(), Typeface.BOLD);
        }
		adTitle.setText(clickHandler.ad.title);
		// With smallText the title is 13 and the body 10 on up to two lines; otherwise they are 16
		// and 13 with a one-line body.
		float titleSize = smallText ? 13f : 16f;
		adTitle.setTextSize(titleSize * sizeInfo.scale);
		adTitle.setTextColor(colors.textColor);
		// The body of the ad.
		StyledTextView adBody = new StyledTextView(context);
		adBody.setMaxLines(smallText ? 2 : 1);
		adBody.setText(clickHandler.ad.body);
		float bodySize = smallText ? 10f : 13f;
		adBody.setTextSize(bodySize * sizeInfo.scale);
		adBody.setTextColor(colors.textColor);
        // The LinearLayout for the title and the body.
        LinearLayout linearLayoutForText = new LinearLayout(context);
		linearLayoutForText.setOrientation(LinearLayout.VERTICAL);
		linearLayoutForText.addView(adTitle);
		linearLayoutForText.addView(adBody);
		LinearLayout.LayoutParams adDescriptionLayout = new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adDescriptionLayout.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setPadding(padding, padding, padding, padding);
		topLayout.addView(icon, adImageLayout);
		topLayout.addView(linearLayoutForText, adDescriptionLayout);
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        topLayoutParams.rightMargin = x; // reserve this space for the arrow
		// The arrow box is the row height and the reserved width, each less both margins. With x
		// 50, rowHeight 50 and margin 5 it is 40 by 40; with margin 0 it is 50 by 50.
		int h = rowHeight - 2 * margin;
        int w = x - 2 * margin;
        final TextView popupTextView;
        String language = context.getResources().getConfiguration().locale.getLanguage();
        popupTextView = new TextView(context);
        // The label text is LocalizedText entry 23 for the device locale's language code. The
        // label starts GONE and only the toggle listener can reveal it.
        popupTextView.setText(LocalizedText.get(language, 23));
		popupTextView.setTextSize(16f * sizeInfo.scale);
		popupTextView.setTextColor(colors.buttonTextColor);
		popupTextView.setMaxLines(1);
		popupTextView.setVisibility(View.GONE);
        // Left 16, right 8.
		popupTextView.setPadding(
				DensityUtil.scaleRound(16f * sizeInfo.scale), 0,
				DensityUtil.scaleRound(8f * sizeInfo.scale), 0);
		ImageView arrow = new ImageView(context);
		arrow.setImageDrawable(arrowIcon);
		// y pads the arrow inside its box on all four sides, shrinking the drawn icon.
		arrow.setPadding(y, y, y, y);
		LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(w, h);
        arrow.setLayoutParams(arrowLayoutParams);
        LinearLayout arrowLayout = new LinearLayout(context);
        arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
        arrowLayout.setGravity(Gravity.CENTER_VERTICAL);
        arrowLayout.addView(popupTextView);
        arrowLayout.addView(arrow);
        ClickState clickState = new ClickState();
        // Each row gets its own ClickState for the text-area toggle. Only the action area runs the
        // ad's click listener.
        topLayout.setOnClickListener(new VisibilityToggleListener(popupTextView, clickState));
        arrowLayout.setOnClickListener(clickHandler.ad.clickListener);
		PlatformCompat.getInstance().setBackground(arrowLayout, rowBackground);
        // Without a margin the action area fills the row height.
        RelativeLayout.LayoutParams arrowLayoutParamsR = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, margin > 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.FILL_PARENT);
        // The action area is pinned to the right edge, where topLayout's rightMargin of x keeps
        // the text from running under it.
        arrowLayoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLayoutParamsR.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowLayoutParamsR.leftMargin = margin;
        arrowLayoutParamsR.rightMargin = margin;

        RelativeLayout result = new RelativeLayout(context);
		PlatformCompat.getInstance().setBackground(result, outerBackground);
        result.addView(topLayout, topLayoutParams);
        // arrowLayout is added after topLayout, so it is drawn above it.
        result.addView(arrowLayout, arrowLayoutParamsR);
		return result;
	}
}
