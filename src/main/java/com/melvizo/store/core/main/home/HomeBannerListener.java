/*
 * Passes banner module data delivered by the recommended list straight to the home view's
 * AdBannerView; HomeTabMainView registers it after looking up the banner.
 */
package com.melvizo.store.core.main.home;

import com.melvizo.store.common.view.banner.BannerLoadListener;
import com.melvizo.store.core.bean.BaseModuleInfoBean;

class HomeBannerListener implements BannerLoadListener {

    final HomeTabMainView tabView;

    HomeBannerListener(HomeTabMainView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onBannerDataLoaded(BaseModuleInfoBean bean) {
        tabView.banner.setBannerData(bean);
    }
}
