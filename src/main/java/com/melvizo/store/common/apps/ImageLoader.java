/*
 * Puts images into ImageViews, either a named drawable decoded at once or a remote url loaded
 * through AsyncImageLoader. loadImage stamps the view with the url as its tag, and the callback
 * checks that tag before setting the bitmap. A recycled view that has moved on to another url
 * therefore ignores late results for the old one.
 */
package com.melvizo.store.common.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.image.BitmapCallback;

/**
 * ImageView front end of AsyncImageLoader.
 */
public class ImageLoader {

	/**
	 * Decodes the app's drawable of that name; null when there is none.
	 */
	public static Bitmap loadBitmap(Context context, String resName) {
		int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		// getIdentifier gives 0 for an unknown drawable name.
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * Shows the placeholder, then the image at url (kept under the folder key) sampled to about
	 * sizePx, unless the view was given another url in the meantime. The banner and animate flags
	 * change nothing here.
	 */
	public static void loadImage(Context context, final ImageView view, boolean banner, final String url,
			String folderKey, int sizePx, boolean fixing, int placeholderRes, boolean animate) {
		// The tag is set before the early return, so a null or empty url also discards any result
		// still pending for the view's earlier url.
		view.setTag(url);
		view.setImageResource(placeholderRes);
		if (url == null || url.isEmpty()) {
			return;
		}
		// The same sizePx is passed as both the width and the height.
		AsyncImageLoader.getInstance(context).loadAnyImage(url, folderKey, sizePx, sizePx, fixing, null,
				new ViewBitmapCallback(view, url));
	}

	static class ViewBitmapCallback implements BitmapCallback {
		final ImageView view;
		final String url;

		ViewBitmapCallback(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, String key, boolean success, int loadType) {
			// The stored url is never null here, because loadImage returns before creating a
			// callback for a null url.
			if (success && bitmap != null && url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}
}
