/*
 * Handles the result of the tap-triggered wallpaper download. A loaded bitmap goes onto the
 * preview's wallpaper button, while a failure puts the button back into its download state.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.BitmapCallback;

class RevealDownloadCallback implements BitmapCallback{
    final RevealTapCallback outer;

    RevealDownloadCallback(RevealTapCallback outer){
        this.outer = outer;
    }

    @Override
    public void onBitmapLoaded(Bitmap target, String imageUrl, boolean success,
                               int scrollState) {
        if (success) {
            outer.activity.setWallpaperButtonImage(target);
        } else {
            outer.activity.applyButton.setText(R.string.appcenter_wallpaper_download);
            outer.activity.progressBar.setVisibility(View.INVISIBLE);
            outer.activity.loadingText.setVisibility(View.INVISIBLE);
        }
    }
}
