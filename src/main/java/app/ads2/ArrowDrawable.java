/*
 * Draws two identical chevrons in the scheme's accent color: one built in the constructor and a
 * copy shifted right by the bounds width.
 */
package app.ads2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ArrowDrawable extends Drawable {
    public final Path arrowPath = new Path();
    public final Paint arrowPaint = new Paint();
    public final Path shadowPath;

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public ArrowDrawable(TextButtonSpec textButtonSpec, int i, int i2, int i3, int i4) {
        this.shadowPath = new Path();
        this.arrowPaint.setColor(textButtonSpec.colorScheme.accentColor);
        this.arrowPaint.setStrokeWidth((float) i);
        this.arrowPaint.setStrokeJoin(Paint.Join.MITER);
        this.arrowPaint.setStyle(Paint.Style.STROKE);
        // The chevron tip is at (i2, i4), with arms reaching i3 back and up and down. For example,
        // i2 20, i3 5 and i4 10 give (15,5), (20,10), (15,15).
        float f = (float) (i2 - i3);
        this.arrowPath.moveTo(f, (float) (i4 - i3));
        this.arrowPath.lineTo((float) i2, (float) i4);
        this.arrowPath.lineTo(f, (float) (i4 + i3));
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The shadow path stays empty until bounds are set, and each change rebuilds it from the
        // unshifted arrow.
        this.arrowPath.offset((float) rect.width(), 0.0f, this.shadowPath);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(this.arrowPath, this.arrowPaint);
        canvas.drawPath(this.shadowPath, this.arrowPaint);
    }
}
