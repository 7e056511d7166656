/*
 * Shows the drawable through three matrices: baseMatrix fits the whole image, centred, into the
 * padded view area; zoomMatrix holds the user's zoom and pan in view coordinates; and drawMatrix,
 * their product, is what setImageMatrix applies. Pinch and double-tap go through zoomBy, and drags
 * post translations to zoomMatrix. Every change ends in applyMatrix, which pulls the image back to
 * cover or centre the view and reports crossings of the zoomed state. Setting a new image or a new
 * size rebuilds the base fit and resets zoom to 1x.
 */
package com.almetia.components.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image: pinch or double-tap to zoom (1x to 4x), drag to move while zoomed. The image
 * is fitted to the view at 1x. The scale listener hears when the image becomes zoomed and when
 * it returns to 1x.
 */
public class PhotoView extends AppCompatImageView {

    public interface OnScaleListener {
        void onScaleChanged(boolean zoomed);
    }

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Scratch array for Matrix.getValues, reused by getZoom.
     */
    private final float[] values = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnScaleListener scaleListener;
    /**
     * Last zoomed state reported; applyMatrix compares against it so the listener hears only
     * changes.
     */
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getZoom();
                // At 1x this zooms to 2.5x around the tap with factor 2.5 / 1. When already
                // zoomed, e.g. at 3x, the factor 1 / 3 returns to 1x.
                zoomBy((scale > 1.01f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only while zoomed; at 1x a drag does not move the image.
                if (getZoom() <= 1.01f) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleBeginListener(OnScaleListener listener) {
        this.scaleListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so a pinch, a double-tap and a drag are each recognised
        // from the same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While the image is zoomed, or while two or more fingers are down, the parent is
            // asked not to intercept, so drags pan the image instead of scrolling the parent.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        return true;
    }

    private float getZoom() {
        zoomMatrix.getValues(values);
        // Only uniform scales and translations are applied to zoomMatrix, so its x scale entry is
        // the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getZoom();
        // Clamps the result to 1x through 4x and scales by the ratio needed to reach it. At 3.5x,
        // a factor of 1.5 would give 5.25, so it scales by 4 / 3.5 and lands on 4x.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        if (baseMatrix == null) {
            // called by ImageView's constructor (android:src), before the fields exist
            return;
        }
        baseMatrix.reset();
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        // Space inside the padding. Until the view is laid out this is zero or less, and the base
        // fit stays the identity.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image over the view (no empty border where the image is larger than the
     * view, centred where it is smaller), then shows it and reports a change of the zoomed state.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            // Each axis is handled on its own. An image narrower than the view is centred, e.g.
            // 800 wide in 1000 moves its left edge to 100. A wider image is moved only when it
            // leaves a gap, e.g. a left edge at 50 shifts it by -50.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            setImageMatrix(drawMatrix);
        }
        // The 1.01 threshold leaves room for float error after zooming back, so a scale of 1.0 is
        // not reported as zoomed.
        boolean nowZoomed = getZoom() > 1.01f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            if (scaleListener != null) {
                scaleListener.onScaleChanged(zoomed);
            }
        }
    }
}
