package app.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A Target that shows a {@link Drawable} in an {@link ImageView}.
 */
public class ImageViewDrawableTarget
		extends ImageViewTarget<Drawable> {

	public ImageViewDrawableTarget(ImageView view) {
		super(view);
	}

	/**
	 * If the drawable implements Animatable, setResourceInternal starts it right after this call.
	 */
	@Override
	public void setResource(Drawable resource) {
		view.setImageDrawable(resource);
	}

}
