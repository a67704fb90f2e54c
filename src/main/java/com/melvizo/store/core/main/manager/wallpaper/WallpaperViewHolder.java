/*
 * Holds one row's two thumbnails and two check marks, kept in the row view's tag for reuse.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.widget.ImageView;

public class WallpaperViewHolder {
    final WallpaperAdapter adapter;
    ImageView thumbLeft;
    ImageView thumbRight;
    ImageView selectLeft;
    ImageView selectRight;

    public WallpaperViewHolder(WallpaperAdapter adapter){
        this.adapter = adapter;
    }
}
