/*
 * Bitmap callback for search-result icons. It applies the bitmap only when the load came from
 * cache and the view's refresh tag still equals this URL, so a view recycled for another app keeps
 * its own icon. It also clears the default background set before loading.
 */
package com.melvizo.store.core.main.search.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.BitmapCallback;

class SearchIconLoadCallback implements BitmapCallback {

    final SearchResultAdapter adapter;
    final ImageView icon;
    SearchIconLoadCallback(SearchResultAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String url, boolean cached, int taskFlag) {
        if (cached && icon.getTag(R.id.tag_refresh_flag).equals(url)) {
            icon.setBackgroundDrawable(null);
            icon.setImageBitmap(bitmap);
        }
    }
}
