/*
 * Told of the loaded module that holds the banner.
 */
package com.melvizo.store.common.view.banner;

import com.melvizo.store.core.bean.BaseModuleInfoBean;

public interface BannerLoadListener {
	void onBannerDataLoaded(BaseModuleInfoBean banner);
}
