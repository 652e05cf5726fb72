/*
 * Result callback that, once its result arrives, casts it to a Bitmap and gives the image view the
 * click listener taken from the owner's loader parameters.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.internal.ResultListener;

public final class ImageClickBinder implements ResultListener {
  public final ImageView imageView;
  public final AdRequestParams owner;

  public ImageClickBinder(ImageView imageView, AdRequestParams owner) {
    this.imageView = imageView;
    this.owner = owner;
  }

  @Override
  public final void onResult(Object result) {
    final Bitmap icon = (Bitmap) result;
    imageView.setOnClickListener(owner.loaderParams.clickListener);
  }
}
