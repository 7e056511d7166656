package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * An object that a loaded resource is delivered to.
 *
 * @param <R> The type of resource to be loaded into this object.
 */
public interface Target<R> extends LifecycleListener {

	/**
	 * Called when the resource load succeeds.
	 *
	 * @param resource  The loaded resource.
	 * @param transition The transition to apply to the resource.
	 */
	void onResourceReady(R resource, Transition<? super R> transition);

	/**
	 * Called when the load fails.
	 *
	 * @param errorDrawable The drawable to display, or {@code null} if no drawable is to be shown.
	 */
	void onLoadFailed(Drawable errorDrawable);

	/**
	 * The method that will be called when the resource load has started.
	 *
	 * @param placeholder The drawable to display while the load is in progress, or null.
	 */
	void onLoadStarted(Drawable placeholder);

	/**
	 * Called when the the resource has been removed.
	 *
	 * @param placeholder The currently set placeholder drawable.
	 */
	void onLoadCleared(Drawable placeholder);

	/**
	 * Gives the Target a {@link SizeReadyCallback} to notify with the size to load at.
	 *
	 * @param cb The callback to notify.
	 */
	void getSize(SizeReadyCallback cb);

	/**
	 * Removes the given cb.
	 *
	 * @param cb a previously added cb.
	 */
	void removeCallback(SizeReadyCallback cb);

	/**
	 * Sets the associated {@link Request} for this
	 * {@link Target}.
	 *
	 * @param request The request to associate.
	 */
	void setRequest(Request request);

	/**
	 * Returns the {@link Request} associated with the this
	 * {@link Target} or null if none has been associated yet.
	 */
	Request getRequest();
}
