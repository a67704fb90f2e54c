/*
 * Receives the size result for one package requested by AppManager.fetchPackageSize. It stores the
 * sum of cache, data and code bytes in the manager's appSizes under the package name given at
 * construction.
 */
package com.melvizo.store.core.main.manager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.melvizo.store.common.log.AppExecutor;

/**
 * 应用大小处理回调类。
 */
class PackageSizeObserver extends IPackageStatsObserver.Stub
{

    /**
     * 管理对象
     */
    final AppManager manager;

    /**
     * 回调时读取的包名。
     */
    final String     packageName;

    /**
     * @param manager 管理对象
     * @param packageName 包名
     */
    PackageSizeObserver(AppManager manager, String packageName)
    {
        this.manager = manager;
        this.packageName = packageName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    {
        // For example, 1000 cache, 2000 data and 500 code bytes give 3500; the succeeded flag is
        // not consulted.
        long size = pStats.cacheSize + pStats.dataSize + pStats.codeSize;

        synchronized (manager.appSizes)
        {
            manager.appSizes.put(packageName, size);
            AppExecutor.getInstance().execute(String.valueOf(size), "appsize_log.txt");
        }
    }

}
