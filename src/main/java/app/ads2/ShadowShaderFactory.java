/*
 * Radial-gradient shadow factory: translucent black from the centre until radius pixels from the
 * edge, then fading to transparent.
 */
package app.ads2;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class ShadowShaderFactory extends ShapeDrawable.ShaderFactory {
  public final int radius;

  public ShadowShaderFactory(int radius) {
    this.radius = radius;
  }

  @Override
  public final Shader resize(int width, int height) {
    // Translucent black that fades out over the outer radius
    float gradRad = width / 2.0f;
    int[] colors = {0x90000000, 0x90000000, 0};
    // Width 100 and radius 10 give gradRad 50 and stop 1 - 10/50 = 0.8, so the outer 20% fades.
    float stop = 1 - radius / gradRad;
    float[] positions = {0, stop, 1};
    return new RadialGradient(width / 2, height / 2, gradRad, colors, positions, Shader.TileMode.CLAMP);
  }
}
