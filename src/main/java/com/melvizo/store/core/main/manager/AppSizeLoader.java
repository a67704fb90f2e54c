/*
 * Waits two seconds, then replaces the manager's size map with an empty one. It then asks for each
 * user app's size through AppManager.fetchPackageSize, whose callbacks fill that map.
 */
package com.melvizo.store.core.main.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvizo.store.common.apps.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 延迟后逐个查询用户应用的大小。
 */
class AppSizeLoader implements Runnable
{
    
    /** 管理对象。 */
    final AppManager manager;
    
    /**
     * @param manager 管理对象。
     */
    AppSizeLoader(AppManager manager)
    {
        this.manager = manager;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        try
        {
            // An interrupt during the pause is printed, and loading continues at once.
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // The map must exist before any fetch, because each PackageSizeObserver locks and writes
        // it.
        manager.appSizes = new HashMap<String, Long>();
        List<PackageInfo> packages = AppUtils.getUserApps(manager.context);
        PackageManager pm = manager.context.getPackageManager();
        for (PackageInfo packageInfo : packages)
        {
            manager.fetchPackageSize(pm, packageInfo.packageName);
        }
    }
    
}
