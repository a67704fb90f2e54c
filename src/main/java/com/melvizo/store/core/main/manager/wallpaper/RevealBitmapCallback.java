/*
 * Receives the bitmap fetched after a long-press size lookup and, only when loading succeeded,
 * shows it as the preview activity's wallpaper button image.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.graphics.Bitmap;

import com.melvizo.store.common.image.BitmapCallback;

class RevealBitmapCallback implements BitmapCallback {
    final RevealLongPressCallback outer;

    RevealBitmapCallback(RevealLongPressCallback outer){
        this.outer = outer;
    }

    @Override
    public void onBitmapLoaded(Bitmap target, String imageUrl, boolean success,
                               int scrollState) {
        // A failed load changes nothing here, unlike RevealDownloadCallback.
        if (success) {
            outer.activity.setWallpaperButtonImage(target);
        }
    }
}
