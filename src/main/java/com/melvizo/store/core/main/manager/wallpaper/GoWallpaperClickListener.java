/*
 * Click handler for the empty-state button that opens WallpaperMainActivity. It finishes the
 * manager activity so it does not stay behind the new screen, then reports a "go_wp" event.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Intent;
import android.view.View;

import com.melvizo.store.core.main.beauty.wallpaper.WallpaperMainActivity;
import com.melvizo.store.core.report.WebPageReport;

class GoWallpaperClickListener implements View.OnClickListener {
    final LocalWallpaperManagerActivity activity;

    GoWallpaperClickListener(LocalWallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WallpaperMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        WebPageReport.reportWebF(this.activity, "go_wp", "4", "");
    }
}
