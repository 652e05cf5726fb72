/*
 * Fills the bounds with the background paint and draws a filled arc shape over it in the spec's
 * arc color. The arc path is rebuilt on every bounds change, scaled by the screen density and the
 * DensityScale factor.
 */
package app.ads2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.graphics.FilledDrawable;
import app.internal.DensityUtil;

public final class ArcDrawable extends FilledDrawable {
	public final DensityScale screen;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Path arcPath;

	public ArcDrawable(int color, int height, TextButtonSpec textButtonSpec, DensityScale screen) {
		super(color, height);
		this.screen = screen;

		paint.setColor(textButtonSpec.colors.arcColor);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawPaint(backgroundPaint);
		canvas.drawPath(arcPath, paint);
	}

	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Starts at the bottom-left corner and follows the lower half of an oval. The oval
		// overhangs the left and right edges by 30 scaled units, begins 50 scaled units above the
		// top and reaches two thirds down. The path then closes along the bottom edge, so the
		// filled area is what lies below that curve.
		arcPath = new Path();
		arcPath.moveTo(left, bottom);

		RectF rectF = new RectF(left - (30 * screen.scale * DensityUtil.density), top - (screen.scale * 50 * DensityUtil.density), right + (30 * screen.scale * DensityUtil.density),
				top + 2 * (bottom - top) / 3);
		arcPath.arcTo(rectF, 180.0F, -180.0F);
		arcPath.lineTo(right, bottom);
		arcPath.lineTo(left, bottom);
	}
}
