/*
 * Holds the two clickable masks and two images of one grid row, so recycled rows skip view
 * lookups.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.widget.ImageView;

import com.melvizo.store.common.view.TouchMaskRelativeLayout;

class WallpaperItemViewHolder{
	TouchMaskRelativeLayout maskLeft;
	TouchMaskRelativeLayout maskRight;
	ImageView imageLeft;
	ImageView imageRight;	
}
