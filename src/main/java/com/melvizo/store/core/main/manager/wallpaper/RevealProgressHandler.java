/*
 * Turns progress messages into preview UI updates on the handler's thread. While a value below 100
 * arrives, the apply button is hidden and the bar and percentage text show the value; at exactly
 * 100 the bar and text hide and the button returns labelled for applying. Messages with other
 * codes are ignored.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xender.melvizo.R;

class RevealProgressHandler extends Handler {
    final LocalWallpaperRevealActivity activity;

    RevealProgressHandler(LocalWallpaperRevealActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 273 is the code RevealTransferListener posts, with the percentage in arg1.
            case 273:{
                int currentProgress = msg.arg1;
                if (currentProgress < 100) {
                    activity.applyButton.setVisibility(View.INVISIBLE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    activity.loadingText.setText(currentProgress + "%");
                    activity.progressBar.setProgress(currentProgress);
                } else if (currentProgress == 100) {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.loadingText.setVisibility(View.INVISIBLE);
                    activity.applyButton.setVisibility(View.VISIBLE);
                    activity.applyButton.setText(R.string.appcenter_wallpaper_apply);
                }
            }
            default:
                break;
        }
    }
}
