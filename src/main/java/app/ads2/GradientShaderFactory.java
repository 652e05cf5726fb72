/*
 * Produces a vertical five-stop linear gradient spanning the shape's height, rebuilt each time the
 * shape is resized.
 */
package app.ads2;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * Vertical green gradient.
 */
public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public GradientShaderFactory() {
    }

    @Override
    public final Shader resize(int width, int height) {
        // Stops are fractions of the height, so a 50 px tall shape gets colors at 0, 1, 2, 40 and
        // 50 px; CLAMP extends the end colors beyond that span.
        return new LinearGradient(0,0,0,height,
                new int[] {0xff598e10,0xff9ec268,0xff80af3f,0xff80af3f,0xff598e10}
                ,new float[]{0f,0.02f,0.04f,0.8f,1f},
                Shader.TileMode.CLAMP);
    }
}
