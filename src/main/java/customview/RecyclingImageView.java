/*
 * Marks a drawable as in use when it becomes the image and clears that mark on the drawable it
 * replaces, so RecyclingDrawable can track which images are still shown. LayerDrawables are
 * searched recursively, so RecyclingDrawables nested in them are marked too.
 */
package customview;

import app.util.RecyclingDrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Subclass of {@link ImageView} that automatically handles marking drawables
 * to be recycled.
 */
@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}

	/**
	 * Drawables of any other type, and null, are ignored; layers are visited depth first, in index
	 * order.
	 */
	private static void setRecyclable(Drawable drawable, boolean recyclingState) {
		if (drawable instanceof RecyclingDrawable) {
			((RecyclingDrawable) drawable).setInUse(recyclingState);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int layerCount = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layerCount; i++) {
				setRecyclable(layerDrawable.getDrawable(i), recyclingState);
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable incomingDrawable) {
		// The old drawable has to be captured before super replaces it.
		Drawable oldDrawable = getDrawable();
		super.setImageDrawable(incomingDrawable);
		// The new drawable is marked before the old one is cleared.
		setRecyclable(incomingDrawable, true);
		setRecyclable(oldDrawable, false);
	}

	@Override
	public void setImageResource(int incomingResourceId) {
		Drawable oldDrawable = getDrawable();
		super.setImageResource(incomingResourceId);
		// An image loaded from a resource is not marked as in use; only the previous drawable is
		// released.
		setRecyclable(oldDrawable, false);
	}

	public RecyclingImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

}
