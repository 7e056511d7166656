package app.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A base Target for displaying resources in an {@link android.widget.ImageView}.
 *
 * @param <Z> The type of resource that this Target will receive
 *            (e.g. {@link android.graphics.Bitmap}).
 */
public abstract class ImageViewTarget<Z>
		extends ViewTarget<ImageView, Z> {

	/**
	 * Holds the current resource only while it is Animatable, otherwise null; lifecycle callbacks
	 * start and stop it.
	 */
	public Animatable animatable;

	public ImageViewTarget(ImageView view) {
		super(view);
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
		// Drops the old resource and its animatable reference before the placeholder is shown.
		setResourceInternal(null);
		view.setImageDrawable(placeholder);
	}

	@Override
	public void onLoadFailed(Drawable errorDrawable) {
		// Stops any running animation before the error drawable replaces
		// the resource.
		super.onLoadFailed(errorDrawable);
		if (animatable != null) {
			animatable.stop();
		}
		setResourceInternal(null);
		view.setImageDrawable(errorDrawable);
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
		super.onLoadCleared(placeholder);
		if (animatable != null) {
			animatable.stop();
		}
		setResourceInternal(null);
		view.setImageDrawable(placeholder);
	}

	/**
	 * Called when the resource is ready to display.
	 */
	@Override
	public void onResourceReady(Z resource, Transition<? super Z> transition) {
		setResourceInternal(resource);
	}

	public abstract void setResource(Z resource);

	/**
	 * The resource is set before it is started, so the animation runs on what is displayed; a null
	 * or non-Animatable resource clears the reference.
	 */
	public final void setResourceInternal(Z resource) {
		setResource(resource);
		if (resource instanceof Animatable) {
			animatable = (Animatable) resource;
			animatable.start();
		} else {
			animatable = null;
		}
	}

	@Override
	public void onStart() {
		if (animatable != null) {
			animatable.start();
		}
	}

	@Override
	public void onStop() {
		if (animatable != null) {
			animatable.stop();
		}
	}

}
