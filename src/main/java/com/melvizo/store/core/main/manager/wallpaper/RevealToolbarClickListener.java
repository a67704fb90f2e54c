/*
 * Handles the preview screen's back and apply buttons. Back hands the last recorded download
 * progress to the calling screen and closes this one. Apply starts a download when the wallpaper
 * manager has no entry for the map id; otherwise it sets the saved file as the system wallpaper
 * and shows a toast with the result.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xender.melvizo.R;
import com.melvizo.store.core.report.WebPageReport;

import java.io.IOException;

class RevealToolbarClickListener implements View.OnClickListener {
    final LocalWallpaperRevealActivity activity;

    RevealToolbarClickListener(LocalWallpaperRevealActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_reveal_back:
                // The caller receives the progress under the key "currentProgress" together with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("currentProgress", activity.progress);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case R.id.local_wallpaper_apply:
                if (!activity.wallpaperManager.containsMapId(activity.mapId)) {
                    activity.downloadWallpaper();
                } else {
                    // Names without a .png or .jpg ending get ".png" appended, e.g. "sky" becomes
                    // "sky.png"; the change is stored on the activity, so later taps see the
                    // suffixed name.
                    if (!activity.imageName.endsWith(".png") && !activity.imageName.endsWith(".jpg")) {
                        activity.imageName = activity.imageName + ".png";
                    }
                    try {
                        WallpaperFiles.setWallpaperFromFile(activity.getApplicationContext(), activity.imageName);
                        WallpaperFiles.showSetResultToast(activity.getApplicationContext(), true);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        WallpaperFiles.showSetResultToast(activity.getApplicationContext(), false);
                    }
                    // The report goes out only when downloadState is 17, and it is sent whether or
                    // not setting the wallpaper succeeded.
                    if (activity.downloadState == 17) {
                        WebPageReport.reportWebD(activity,
                                String.valueOf(activity.mapId), "i000", "1", String.valueOf(104));
                    }
                }
                break;
            default:
                break;
        }
    }
}
