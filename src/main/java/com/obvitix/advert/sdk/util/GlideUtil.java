/*
 * Thin wrappers over Glide that load a URL into an ImageView, optionally with one image shown both
 * while loading and on failure. It also builds a fade-in animation and clears Glide's memory
 * cache.
 */
package com.obvitix.advert.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void setGlideLoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setGlideLoadImage(Context context, String url, ImageView imageView, Drawable error) {
        // The same drawable serves as placeholder and error image, so the view never shows blank
        // while the URL loads or after it fails.
        Glide.with(context).load(url).placeholder(error).error(error).into(imageView);
    }

    public static void setGlideLoadImage(Context context, String url, ImageView imageView, int errorResId) {
        Glide.with(context).load(url).placeholder(errorResId).error(errorResId).into(imageView);
    }

    /**
     * Fade-in over the given milliseconds.
     */
    public static Animation getAnimation(long duration) {
        // Alpha runs from fully transparent to opaque. The caller must attach and start the
        // animation, because it is only built here.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    public static void clearMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }
}
