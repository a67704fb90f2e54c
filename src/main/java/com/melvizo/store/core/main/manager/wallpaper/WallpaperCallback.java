/*
 * Events WallpaperManager sends its listener: database loaded, download stored, database delete
 * succeeded.
 */
package com.melvizo.store.core.main.manager.wallpaper;

public abstract interface WallpaperCallback {
	public abstract void onWallpapersLoaded();

	public abstract void onWallpapersRefreshed();

	public abstract void onDownloadsCleared();
}
