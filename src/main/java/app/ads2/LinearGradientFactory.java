/*
 * Supplies a vertical five-stop linear gradient shader; ShapeDrawable calls resize whenever the
 * shape's size changes.
 */
package app.ads2;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class LinearGradientFactory extends ShapeDrawable.ShaderFactory {
    @Override // android.graphics.drawable.ShapeDrawable.ShaderFactory
    public final Shader resize(int width, int height) {
        int[] iArr = {-14408668, -10000280, -12763586, -12763586, -14408668};
        float[] fArr = {0.0f, 0.02f, 0.04f, 0.8f, 1.0f};
        // Runs from y 0 to the full height. CLAMP extends the end colours beyond that range, and
        // the stops at 0.02 and 0.04 form a thin band near the top.
        return new LinearGradient(0.0f, 0.0f, 0.0f, height, iArr, fArr, Shader.TileMode.CLAMP);
    }
}
