/*
 * Click listener that toggles an image's margins between all zero and the four values given at
 * construction, setting them through ClickState.applyMargins.
 */
package app.ads2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import media.ClickState;

public final class ImageToggleListener implements View.OnClickListener {
  public final ImageView image;
  public final int top;
  public final int left;
  public final int right;
  public final int bottom;

  public ImageToggleListener(ImageView image, ClickState clickState, int left, int top, int right,
      int bottom) {
    this.image = image;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public void onClick(View v) {
    // The left margin alone decides the state: if it is nonzero, the click clears all four
    // margins, and if it is zero, the stored ones are applied. The cast requires the image's
    // layout params to be MarginLayoutParams.
    if (((ViewGroup.MarginLayoutParams) image.getLayoutParams()).leftMargin != 0) {
      ClickState.applyMargins(image, 0, 0, 0, 0, null);
    } else {
      ClickState.applyMargins(image, left, top, right, bottom, null);
    }
  }
}
