/*
 * Each load first checks that the context's activity is still alive, and returns silently if not.
 * It then hands the url, resource id or Uri to Glide with options built by options(). A positive
 * radius adds a center crop and rounded corners converted from dp to pixels. A nonzero placeholder
 * serves as both placeholder and error image. Overloads without a radius or placeholder pass 0, so
 * those loads are unrounded and show nothing while loading.
 */
package com.almetia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.ImageView;

import com.almetia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util.DensityUtils;

/**
 * Glide 4.12 wrapper. A radius is in dp (0 = square corners); a placeholder of 0 means none.
 */
public final class ImageLoader {

    /**
     * Placeholder and error image of the rounded loads.
     */
    public static final int DEFAULT_IMAGE = R.mipmap.ico_default_circle_head;

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Radius 0, so this path never rounds; only the placeholder passes through.
        Glide.with(context).load(url).apply(options(0, placeholderRes)).into(imageView);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int radiusDp, int placeholderRes) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Both values are used: for example radius 8 with DEFAULT_IMAGE gives a cropped, rounded
        // image that shows that mipmap while loading or on failure.
        Glide.with(context).load(url).apply(options(radiusDp, placeholderRes)).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView, 0);
    }

    public static void loadResource(Context context, int resId, ImageView imageView, int radiusDp) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Resource loads never get a placeholder, because 0 is always passed.
        Glide.with(context).load(resId).apply(options(radiusDp, 0)).into(imageView);
    }

    public static void loadUri(Context context, Uri uri, ImageView imageView) {
        if (!isActivityAlive(context)) {
            return;
        }
        // Uri loads get neither rounding nor a placeholder.
        Glide.with(context).load(uri).apply(options(0, 0)).into(imageView);
    }

    /**
     * False for an activity (or a context wrapping one) that is finishing or destroyed: Glide
     * refuses to start a load for it.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Unwraps ContextWrapper layers until an Activity is found. It stops on a null or
        // self-returning base context, so a looping wrapper cannot spin forever.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that lead to no activity, such as the application context, count as alive.
        return true;
    }

    private static RequestOptions options(int radiusDp, int placeholderRes) {
        RequestOptions options = new RequestOptions();
        if (radiusDp > 0) {
            // CenterCrop runs first, so the corners are rounded on the cropped image that fills
            // the view; the dp radius goes through DensityUtils.dp2px.
            options = options.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radiusDp)));
        }
        if (placeholderRes != 0) {
            // The same resource is used for error, so a failed load looks like one still loading.
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        return options;
    }
}
