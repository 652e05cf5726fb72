package app.ads2;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class RadialGradientFactory extends ShapeDrawable.ShaderFactory {
    @Override // android.graphics.drawable.ShapeDrawable.ShaderFactory
    public final Shader resize(int width, int height) {
        int[] iArr = {-1593835521, 1358954495, 687865855, 150994943, 16777215};
        float[] fArr = {0.0f, 0.3f, 0.56f, 0.82f, 1.0f};
        // Centred in the bounds with a radius of half the width. Points beyond that circle take
        // the last colour through CLAMP.
        return new RadialGradient(width / 2, height / 2, width / 2.0f, iArr, fArr, Shader.TileMode.CLAMP);
    }
}
