/*
 * Requests the wallpaper's preview URL under the "preview" tag, passing 1.2 times the preview
 * view's height and then the height itself, so a 500-pixel view gives 600 and 500.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

class PreviewLoader implements Runnable
{
	final WallpaperDetailActivity activity;

	PreviewLoader(WallpaperDetailActivity wallpaperDetailActivity)
	{
		activity = wallpaperDetailActivity;
	}

	@Override
	public void run()
	{
		activity.imageLoader.loadAnyImage(activity.wallpaperInfo.getPreview(), "preview",
						(int) (activity.previewImage.getHeight() * 1.2), activity.previewImage
										.getHeight(), true, null, new PreviewBitmapCallback(this));
	}
}
