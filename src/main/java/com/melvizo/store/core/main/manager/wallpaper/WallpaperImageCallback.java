/*
 * Applies a loaded thumbnail bitmap to its ImageView only if the view's refresh tag still holds
 * this result's url. That way a recycled row doesn't show an older request's image.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.BitmapCallback;

class WallpaperImageCallback implements BitmapCallback {
    final WallpaperAdapter adapter;
    final ImageView imageView;

    WallpaperImageCallback(WallpaperAdapter adapter, ImageView imageView){
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean success, int scrollState) {
        if (success) {
            if (imageView.getTag(R.id.tag_refresh_flag).equals(url)) {
                // Clearing the background removes the placeholder set by loadThumbnail.
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
