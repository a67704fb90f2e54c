/*
 * Forwards download progress to the preview activity. Each update is posted to the activity's
 * handler as message code 273 with the percentage in arg1, then saved as the activity's current
 * progress.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.os.Message;
import android.util.Log;

import com.melvizo.store.common.download.DownloadCallback;

class RevealTransferListener implements DownloadCallback {
    final LocalWallpaperRevealActivity activity;

    RevealTransferListener(LocalWallpaperRevealActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgress(long transferPro) {
        // Progress never goes backwards
        if (transferPro < activity.progress) {
            Log.d("dev", "localreveal：" + "transferPro :" + transferPro + " mCurrentProgress  " + activity.progress);
            // Example: with 40 already stored, a report of 35 is sent and kept as 40.
            transferPro = activity.progress;
        }
        Message msg = Message.obtain();
        msg.what = 273;
        // The long value is narrowed to int both for arg1 and for the stored progress.
        msg.arg1 = (int)transferPro;
        activity.handler.sendMessage(msg);
        activity.progress = (int)transferPro;
    }
}
