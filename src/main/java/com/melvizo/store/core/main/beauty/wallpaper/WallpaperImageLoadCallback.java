/*
 * Receives a loaded preview bitmap and shows it in the image view it was created for, clearing the
 * placeholder background, but only when the loader reports onUI and the view still expects that
 * URL.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.BitmapCallback;

class WallpaperImageLoadCallback implements BitmapCallback {
	final WallpaperGridAdapter adapter;
	final ImageView imageView;
	WallpaperImageLoadCallback(WallpaperGridAdapter adapter,ImageView imageView){
		this.adapter = adapter;
		this.imageView = imageView;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url, boolean onUI,int failPictureId) {
		// only apply the bitmap if the view has not been recycled for another url
		if(onUI && imageView.getTag(R.id.tag_refresh_flag).equals(url)){
			imageView.setBackgroundDrawable(null);
			imageView.setImageBitmap(bitmap);
		}
	}
}
