/*
 * Click handler for the top bar back control that finishes the wallpaper manager activity it was
 * built with.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LocalWallpaperManagerActivity activity;

    BackClickListener(LocalWallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
