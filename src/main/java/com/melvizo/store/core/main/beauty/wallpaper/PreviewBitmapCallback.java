/*
 * Puts the preview bitmap requested by PreviewLoader into the activity's preview image, but only
 * when the loader reports isFile as true; other deliveries are dropped.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.graphics.Bitmap;

import com.melvizo.store.common.image.BitmapCallback;

class PreviewBitmapCallback implements BitmapCallback
{
	final PreviewLoader previewLoader;

	PreviewBitmapCallback(PreviewLoader loader)
	{
		previewLoader = loader;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageUrl, boolean isFile, int reqWidth)
	{
		if (isFile)
		{
			previewLoader.activity.previewImage.setImageBitmap(bitmap);
		}
	}
}
