package app.ads2;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * Vertical gradient of the given colors.
 */
public final class ColorGradientFactory extends ShapeDrawable.ShaderFactory {
    /**
     * The colors of the gradient.
     */
    public final int[] colors;

    public ColorGradientFactory(int[] colors) {
        this.colors = colors;
    }

    @Override
    public final Shader resize(int width, int height) {
        // Null positions spread the colors evenly, so three colors land at 0, half and full
        // height. Width is ignored, and CLAMP extends the edge colors.
        return new LinearGradient(0,0,0, height, this.colors, null, Shader.TileMode.CLAMP);

    }
}
