/*
 * Receives the result of one preview load and puts the bitmap into the image view it was created
 * for; on failure it does nothing, so the placeholder background stays visible.
 */
package com.melvizo.store.core.cardbean;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melvizo.store.common.image.BitmapCallback;

class WallpaperImageCallback implements BitmapCallback {
    final WallpaperModuleView owner;
    final ImageView imageView;

    WallpaperImageCallback(WallpaperModuleView ownerView, ImageView view) {
        this.owner = ownerView;
        this.imageView = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean success, int errorCode) {
        if (success) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
