/*
 * Runs the wallpaper request for a ModuleAdapter, reading its context and handing the response to
 * WallpaperResponseHandler.
 */
package com.melvizo.store.core.category;

class WallpaperRequestTask implements Runnable {
    final ModuleAdapter adapter;

    WallpaperRequestTask(ModuleAdapter adpt) {
        this.adapter = adpt;
    }

    @Override
    public void run() {
        com.melvizo.store.core.api.ApiResponseParser.requestWallpapers(adapter.context, 1, new WallpaperResponseHandler(this));
    }
}
