/*
 * Handles a tap on an app card's action button. If the app counts as installed, it launches the
 * app and reports an open. Otherwise it opens the app's details page and reports a download
 * action. The module, app, page source and tab index are fixed at construction and used for every
 * click, and a per-listener throttle drops repeated taps.
 */
package com.melvizo.store.core.main.recommend;

import android.content.Context;
import android.view.View;

import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.details.DetailsNavigator;

public class AppCardClickListener implements View.OnClickListener {
    private BaseModuleDataItemBean moduleData;
    private BaseAppInfoBean appInfo;
    private Context context;
    private String pageSource;
    private int tabIndex;
    private ClickThrottle clickGuard;

    public AppCardClickListener(Context context, BaseModuleDataItemBean moduleData, BaseAppInfoBean appinfo, String pageSource,
            int tabIndex) {
        this.moduleData = moduleData;
        this.appInfo = appinfo;
        this.context = context;
    	this.clickGuard = new ClickThrottle();
        this.pageSource = pageSource;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
	// Throttling is keyed by the clicked view's id, so quick repeat taps do not launch or navigate
	// twice.
	if (clickGuard.isThrottled(v.getId())) {
	    return;
	}
    if (AppUtils.isInstalledExcept(context, appInfo.getPkgName(), appInfo.getIsH5Ad())) {// 打开操作
    	AppUtils.launchApp(context, appInfo.getPkgName());
    	 AppReport.reportVersion(context, tabIndex, pageSource, 
 				String.valueOf(appInfo.getMapId()), String.valueOf(moduleData.getStatisticType()), appInfo.getIsAd());
    } else {// 下载
        DetailsNavigator.gotoAppDetails(context, appInfo.getPkgName(),appInfo.getAdUrl(), appInfo.getDownUrl(), appInfo.getIsAd(), appInfo.getIsH5Ad(), true);        
        // Unlike the open report, this one also carries the app's click and install callback URLs.
        AppReport.reportAction(context, tabIndex, appInfo.getPkgName(), pageSource, String.valueOf(appInfo.getMapId()), String.valueOf(moduleData.getStatisticType()), 
        		appInfo.getIsAd(), appInfo.getClickCallUrl(), appInfo.getInstallCallUrl());
    }
    
    }
}
