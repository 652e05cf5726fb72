/*
 * Draws a stroked chevron twice with one paint built from the scheme's stroke color: once at fixed
 * coordinates, and once shifted down after each bounds change.
 */
package app.ads2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ArrowDrawable2 extends Drawable {
    public final Path arrowPath = new Path();
    public final Path outlinePath = new Path();
    public final Paint paint;
    public final int offset;

    public ArrowDrawable2(ColorScheme colorScheme, int distance, int up, int left, int down, int right, int verticalOffset) {
        super();
        paint = new Paint();
        this.offset = verticalOffset;
        paint.setColor(colorScheme.strokeColor);
        paint.setStrokeWidth(distance);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The chevron runs from (-distance, -up) to (left, down) to (right + distance, -up). For
        // example, distance 2, up 3, left 5, down 4 and right 10 give (-2,-3), (5,4) and (12,-3),
        // with no shift for bounds.left or bounds.top.
        arrowPath.moveTo(-distance, -up);
        arrowPath.lineTo((float) left, (float) down);
        arrowPath.lineTo((float) (right + distance), (float) (-up));
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(arrowPath, paint);
        canvas.drawPath(outlinePath, paint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        // outlinePath stays empty until the first bounds change, so draw shows only one chevron
        // before then; with bounds height 20 and offset 6, the copy sits 26 pixels lower.
        super.onBoundsChange(bounds);
        // Second copy of the arrow, shifted down by the bounds height plus the offset
        arrowPath.offset(0.0f, (float) (bounds.height() + offset), outlinePath);
    }
}
