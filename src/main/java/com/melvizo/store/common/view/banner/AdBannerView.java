/*
 * An ImageView that loads the module's banner image through ImageLoader, cropped to fill, at the
 * screen's width in pixels.
 */
package com.melvizo.store.common.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.core.bean.BaseModuleInfoBean;

/**
 * The home banner: the banner image of the module given, hidden while the title bar is
 * collapsed.
 */
public class AdBannerView extends ImageView {

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setBannerData(BaseModuleInfoBean banner) {
		// A null module leaves the current image as it is.
		if (banner != null) {
			ImageLoader.loadImage(getContext(), this, true, banner.getBanner(), "featrue",
					getResources().getDisplayMetrics().widthPixels, true, 0, false);
		}
	}

	public void onBannerHidden(boolean hidden) {
		// INVISIBLE keeps the banner's space in the layout, so nothing below it moves.
		setVisibility(INVISIBLE);
	}

	public void onBannerShown(boolean shown) {
		setVisibility(VISIBLE);
	}
}
