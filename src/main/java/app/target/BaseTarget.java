/*
 * Base Target that keeps the Glide request handed to it and answers size queries at once with
 * fixed dimensions. Its lifecycle and load callbacks are empty so subclasses override only what
 * they need.
 */
package app.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<T> implements Target<T> {

	public final int width;
	public final int height;

	public Request request;

	// Always loads at the original size (Integer.MIN_VALUE).
	public BaseTarget() {
		// Glide's Util.isValidDimensions accepts Integer.MIN_VALUE as the original-size marker, so
		// this check passes and the exception branch is not taken with these constants.
		if (Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
			this.width = Integer.MIN_VALUE;
			this.height = Integer.MIN_VALUE;
		} else {
			throw new IllegalArgumentException(
					"Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: "
							+ Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
		}
	}

	@Override
	public final void setRequest(Request request) {
		this.request = request;
	}

	@Override
	public final Request getRequest() {
		return request;
	}

	/**
	 * Reports the size at once.
	 */
	@Override
	public final void getSize(SizeReadyCallback cb) {
		// The callback runs synchronously on the caller's thread, so no callback is ever stored,
		// which is why removeCallback has nothing to do.
		cb.onSizeReady(width, height);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
	}

	@Override
	public void onLoadCleared(Drawable placeholder) {
	}


	@Override
	public final void removeCallback(SizeReadyCallback cb) {
	}


}
