package app.ads2;

import app.internal.DensityUtil;

/**
 * Something that can compute what to scale an offer with to get it to fit
 * within some limits.
 */
public abstract class AspectSizer {
  public final int width;
  public final int height;
  public final ButtonState owner;

  public AspectSizer(int width, int height, ButtonState owner) {
    this.width = width;
    this.height = height;
    this.owner = owner;
  }

  /**
   * Returns the smallest scale by which this size can be divided to fit within the given width
   * and height, keeping its aspect ratio; a scale of 0 becomes 1.
   */
  public final DensityScale computeScale(int width, int height) {
    // int divided by float gives float division; the result is own size over the limit in pixels.
    float wScale = this.width / (width * DensityUtil.density);
    float hScale = this.height / (height * DensityUtil.density);
    // Own size 300x250 with limits 150x200 at density 2: 300/300 = 1 and 250/400 = 0.625, so the
    // scale is 1.
    float scale = Math.max(wScale, hScale);
    // A zero width and height in this sizer gives 0, which is replaced by 1.
    if (scale == 0f) {
      scale = 1f;
    }
    return new DensityScale(scale);
  }
}
