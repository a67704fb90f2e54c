/*
 * Fills the manager's appInfos from the installed package list on a background thread and marks
 * each entry as system or not from FLAG_SYSTEM. It then posts AppsLoadedBroadcastTask to the main
 * thread. Loading happens only when the list is empty, so a non-refresh run on a filled list
 * changes nothing and sends no broadcast.
 */
package com.melvizo.store.core.main.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melvizo.concurrent.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台加载已安装应用列表，完成后发送广播。
 */
class LoadAppsTask implements Runnable
{

    /**
     * 管理对象。
     */
    final AppManager manager;

    /**
     * 是否刷新。
     */
    final boolean    refresh;

    /**
     * @param manager 管理对象。
     * @param refresh 是否刷新。
     */
    LoadAppsTask(AppManager manager, boolean refresh)
    {
        this.manager = manager;
        this.refresh = refresh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        if (manager.appInfos == null)
        {
            manager.appInfos = new ArrayList<AppInfo>();
        }
        else if (refresh)
        {
            // A refresh empties the list so that the size check below reloads it.
            manager.appInfos.clear();
        }

        // The emptiness check and the filling both run under the list's own lock.
        synchronized (manager.appInfos)
        {
            if (manager.appInfos.size() <= 0 && manager.context != null)
            {
                PackageManager pm = manager.context.getPackageManager();
                List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                for (PackageInfo packageInfo : packageInfos)
                {
                    AppInfo app = manager.toAppInfo(packageInfo);
                    if (app != null)
                    {
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                        {
                            app.setSystemApp(true);
                        }
                        else
                        {
                            app.setSystemApp(false);
                        }

                        manager.appInfos.add(app);
                    }
                }

                // Posted only after an actual load, and it runs on the main thread.
                AsyncRunner.postMain(new AppsLoadedBroadcastTask(this));
            }
        }
    }

}
