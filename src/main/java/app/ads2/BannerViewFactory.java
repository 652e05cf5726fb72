/*
 * Builds the standard banner view for an ad request. All sizes scale from the request's size info
 * for a 320 by 50 layout. It makes a white arrow icon and two gradient-shaded rectangles, then
 * hands them all to BannerViews.createBannerRow.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import app.drawable.BackgroundFactory;
import app.internal.DensityUtil;

public final class BannerViewFactory extends ViewFactory {

    @Override
    public View createView(Context context, AdRequest request) {
        SizeInfo sizeInfo = request.getSizeInfo(320, 50);
        ColorScheme colorScheme = new ColorScheme();
        // With the margin of 0 passed below, createBannerRow makes the arrow box rightMargin wide
        // and the full row height, with padding on each of its sides.
        int rightMargin = DensityUtil.scaleRound(50f * sizeInfo.scale);
        int padding = DensityUtil.scaleRound(12f * sizeInfo.scale);
        ShapeDrawable arrowDrawable = BannerViews.createArrowIcon(Color.WHITE, sizeInfo);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setShaderFactory(new GradientShaderFactory());
        // The gradient rectangle in this state list becomes the background of the clickable action
        // area, while shapeDrawable2 becomes the background of the whole row.
        StateListDrawable rowBackground = BackgroundFactory.createStateList(shapeDrawable);
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(new RectShape());
        shapeDrawable2.setShaderFactory(new LinearGradientFactory());
        return BannerViews.createBannerRow(context, request, sizeInfo, colorScheme, arrowDrawable, rowBackground,
                rightMargin, padding, 0 /* margin */, false /* smallText */, true /* alwaysShowAction */, shapeDrawable2);
    }
}
