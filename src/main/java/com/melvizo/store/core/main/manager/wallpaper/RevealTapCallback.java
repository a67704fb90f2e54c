/*
 * Once the size of the tapped image is known, requests activity.downUrl rather than the imageUrl
 * passed in, at the activity's scaled width and screen height. RevealDownloadCallback then shows
 * the result or resets the button.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import com.melvizo.store.common.image.SizeCallback;

class RevealTapCallback implements SizeCallback {
    final LocalWallpaperRevealActivity activity;

    RevealTapCallback(LocalWallpaperRevealActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSizeKnown(float originalWidth, float originalHeight, String imageUrl, boolean success, int scrollState) {
        // The width is computed even when success is false; the check below discards it in that
        // case.
        int requestWidth = activity.computeScaledWidth((int)originalWidth, (int)originalHeight);
        if (requestWidth != -1 && success) {
            activity.downloader.loadImageToCache(activity.downUrl,
                    "download", requestWidth,
                    activity.screenHeight, true, null,
                    new RevealDownloadCallback(this));
        }
    }
}
