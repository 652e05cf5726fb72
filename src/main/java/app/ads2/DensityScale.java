/*
 * Immutable holder for one density factor that layout sizes are multiplied by.
 */
package app.ads2;

public final class DensityScale {
    /**
     * The density scale.
     */
    public final float scale;

    public DensityScale(float scale) {
        this.scale = scale;
    }
}
