/*
 * Reacts once the original size of the image at imageUrl is known. It asks the activity for a
 * scaled width and, if one is given, loads that image into the download cache at that width and
 * the screen height, handing the bitmap to RevealBitmapCallback.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import com.melvizo.store.common.image.SizeCallback;

class RevealLongPressCallback implements SizeCallback{
    final LocalWallpaperRevealActivity activity;

    RevealLongPressCallback(LocalWallpaperRevealActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSizeKnown(float originalWidth, float originalHeight, String imageUrl, boolean success, int scrollState) {
        if (success) {
            int requestWidth = activity.computeScaledWidth((int)originalWidth, (int)originalHeight);
            // A width of -1 from computeScaledWidth means no request is made.
            if (requestWidth != -1) {
                activity.downloader.loadImageToCache(imageUrl,
                        "download",
                        requestWidth, activity.screenHeight,
                        true, null,
                        new RevealBitmapCallback(this));
            }
        }
    }
}
