/*
 * Builds the banner row view from the request's color scheme. Every size is a multiple of the
 * DensityScale that the request returns for a 320 by 50 layout. An arrow icon, a button background
 * and a top-to-bottom gradient are built from the scheme's colors and handed, with those sizes, to
 * BannerViews.createBannerRow.
 */
package app.ads2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import app.internal.DensityUtil;
import background.BackgroundFactory;
import background.ButtonBackground;

/**
 * Factory creating the banner view.
 */
public final class BannerFactory extends ViewFactory {

    public BannerFactory() {
        super(0);
    }

    @Override
    public final View createView(Context context, AdRequest request) {
        // Use the standard banner size.
        DensityScale densityScale = request.scaleFor(320, 50);
        ColorScheme colorScheme = request.colorScheme;
        // Each size is the scale factor times a base value, run through DensityUtil.scaleRound; a
        // scale of 2.0 gives 120.0 for the icon width and 24.0 for the button padding before
        // rounding.
        int iconWidth = DensityUtil.scaleRound(densityScale.scale * 60.0f);
        int buttonPadding = DensityUtil.scaleRound(densityScale.scale * 12.0f);
        ShapeDrawable arrowIcon = BannerViews.createArrowIcon(colorScheme.arrowColor, densityScale);
        int fontSizeDip = DensityUtil.scaleRound(densityScale.scale * 1.0f);
        int buttonTextColor = colorScheme.buttonTextColor;
        int buttonBgColor = colorScheme.buttonBgColor;
        // The button stroke color is not read from the scheme but derived from the button
        // background color by BannerViews.darken.
        int buttonStrokeColor = BannerViews.darken(buttonBgColor);
        ButtonBackground buttonBackground = BackgroundFactory.createButtonBackground(buttonTextColor, buttonBgColor, buttonStrokeColor, fontSizeDip, 0.0f);
        GradientDrawable backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorScheme.gradientTop, colorScheme.gradientBottom});
        return BannerViews.createBannerRow(context, request, densityScale, colorScheme, arrowIcon, buttonBackground,
                iconWidth, buttonPadding, 0, false, false, backgroundGradient);
    }
}
