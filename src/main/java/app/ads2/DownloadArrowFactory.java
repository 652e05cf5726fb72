/*
 * Builds a banner row whose button shows an arrow icon over a ring background, with a
 * top-to-bottom gradient behind the back button. All sizes come from the request's scale and are
 * passed to BannerViews.createBannerRow, which lays out the row.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;

import app.graphics.BackgroundFactory;
import app.internal.DensityUtil;

/**
 * Factory for creating a 320x50 download arrow banner.
 */
public final class DownloadArrowFactory extends ViewFactory {

	@Override
	public final View createView(Context context, AdRequestParams requestData) {
		DensityScale scale = requestData.getSize(320, 50);

		ButtonState state = new ButtonState();
		// Each size is a base value times the request scale, converted and rounded by DensityUtil;
		// at scale 1 the button is 50 units, both paddings are 4 and the inner stroke is 1.
		int buttonSize = DensityUtil.scaleRound(scale.scale * 50.0F);
		int iconPadding = DensityUtil.scaleRound(4.0F * scale.scale);
		int innerStrokeWidth = DensityUtil.scaleRound(1.0F * scale.scale);
		int textPadding = DensityUtil.scaleRound(4.0F * scale.scale);

		// The arrow is drawn in a 38x38 coordinate space that matches the PathShape's standard
		// size, so the shape stretches it to whatever bounds the icon gets, here 48 scaled units
		// square.
		final Path arrowPath = new Path();
		arrowPath.moveTo(14.0F, 7.0F);
		arrowPath.lineTo(23.0F, 7.0F);
		arrowPath.lineTo(23.0F, 19.0F);
		arrowPath.lineTo(29.0F, 19.0F);
		arrowPath.lineTo(19.0F, 30.0F);
		arrowPath.lineTo(9.0F, 19.0F);
		arrowPath.lineTo(14.0F, 19.0F);
		arrowPath.close();
		ShapeDrawable icon = new ShapeDrawable(new PathShape(arrowPath, 38.0F, 38.0F));
		icon.setIntrinsicHeight(DensityUtil.scaleRound(48.0F * scale.scale));
		icon.setIntrinsicWidth(DensityUtil.scaleRound(48.0F * scale.scale));
		icon.getPaint().setColor(-1);

		int normalRing = -14653729;
		// The pressed ring is derived from the normal ring with BannerViews.darken, so the two
		// stay related if the ring color changes.
		int pressedRing = BannerViews.darken(normalRing);
		Drawable background = BackgroundFactory.createBackground(normalRing, normalRing, pressedRing, innerStrokeWidth, 0.0F);
		int gradientStart = -14474461;
		int gradientEnd = -13421773;
		Drawable backButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { gradientStart, gradientEnd });
		return BannerViews.createBannerRow(context, requestData, scale, state, icon, background, buttonSize,
				iconPadding, textPadding, true, true, backButtonBackground);
	}
}
