package app.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A Target that shows a {@link Bitmap} in an {@link ImageView}.
 */
public class ImageViewBitmapTarget
		extends ImageViewTarget<Bitmap> {

	public ImageViewBitmapTarget(ImageView view) {
		super(view);
	}

	/**
	 * A Bitmap is never Animatable, so the base class clears animatable after this call.
	 */
	@Override
	public void setResource(Bitmap resource) {
		view.setImageBitmap(resource);
	}

}
