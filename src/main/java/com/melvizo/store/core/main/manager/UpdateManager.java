/*
 * Keeps a singleton, created from the first Activity, that holds the state shared with its
 * background tasks: the market client, the listener, appList, the pendingList of entries still
 * lacking details, the cancelled flag and the database. loadUpdates starts MarketUpdateLoader and
 * notifyUpdateList starts UpdateListFilterTask, both through AsyncRunner.execute. Those tasks and
 * the delayed updateTask call processPendingList to fetch missing details. release clears the
 * list, stops retries, releases the client and drops the singleton, so the next getInstance builds
 * a new one.
 */
package com.melvizo.store.core.main.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.common.market.GoogleMarketController;
import com.melvizo.store.common.market.MarketUpdateCallback;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.store.core.database.bean.UpdateApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新管理类。
 */
public class UpdateManager
{

    /** 更新管理类实例. */
    private static UpdateManager                              instance;

    private Activity                                      activity;

    /** 包管理器. */
    private PackageManager                                packageManager;

    /**
     * Set to null by release; loadUpdates gets it again from the activity when needed.
     */
    GoogleMarketController                                     marketClient;

    MarketUpdateCallback                                  listener;

    List<AppInfo>                                   appList;

    /**
     * Checked by processPendingList before each request; the loop resets it to false when it stops
     * because of it.
     */
    boolean                                               cancelled      = false;

    List<AppInfo>                                   pendingList    = null;

    /**
     * A single instance is kept so that AsyncRunner.remove can find the same object that was
     * posted.
     */
    Runnable                                              updateTask     = new UpdateListCleanupTask(this);

    UpdateAppDao                                      database;

    private UpdateManager(Activity activity)
    {
        this.activity = activity;
        this.packageManager = activity.getApplicationContext().getPackageManager();
        marketClient = GoogleMarketController.getInstance(this.activity);
        database = UpdateAppDao.getInstance(activity.getApplicationContext());
    }

    /**
     * 获取单例。
     * 
     * @param activity 上下文
     * @return 本类实例
     */
    public synchronized static UpdateManager getInstance(Activity activity)
    {
        if (instance == null)
        {
            // The first activity is kept until release, and later arguments are ignored.
            instance = new UpdateManager(activity);
        }

        return instance;
    }

    /**
     * 为待处理列表中的应用请求更新详情，成功的从列表中移除。
     */
    final void processPendingList()
    {
        if (pendingList == null || pendingList.size() < 1)
        {
            return;
        }

        synchronized (pendingList)
        {
            if (marketClient == null)
            {
                return;
            }
            // Walks from the end, so removing the current entry does not shift the entries still
            // to be visited.
            for (int i = pendingList.size() - 1; i >= 0; i--)
            {
                if (cancelled)
                {
                    cancelled = false;
                    break;
                }

                AppInfo info = pendingList.get(i);
                // Entries that already have both an icon URL and a download URL leave the list
                // without a request.
                if (!TextUtils.isEmpty(info.getIconUrl()) && !TextUtils.isEmpty(info.getDownloadUrl()))
                {
                    pendingList.remove(info);
                    continue;
                }

                // A failed request leaves the entry for a later pass; a successful one removes it
                // and saves a row only if an icon URL was filled.
                boolean result = marketClient.requestAppDetails(marketClient.getAuthToken(), info);
                if (result)
                {
                    pendingList.remove(info);
                    if (!TextUtils.isEmpty(info.getIconUrl()))
                    {
                        UpdateApp de = new UpdateApp();
                        de.copyFrom(info);
                        database.save(de);
                    }
                    continue;
                }
            }
        }
    }

    /**
     * 加载更新列表。
     * 
     * @param refresh 是否刷新
     * @param listener 加载结果回调监听器
     */
    public void loadUpdates(boolean refresh, MarketUpdateCallback listener)
    {
        if (listener == null)
        {
            return;
        }

        this.listener = listener;

        // A non-refresh call with a non-empty list reports code 16 with the current list at once,
        // without any request.
        if (!refresh && this.appList != null && appList.size() > 0)
        {
            if (this.listener != null)
            {
                this.listener.onUpdatesLoaded(16, appList);
            }
        }
        else
        {
            // Gets the client again after release has set it to null, as long as an activity is
            // still set.
            if (marketClient == null && activity != null)
            {
                marketClient = GoogleMarketController.getInstance(activity);
            }

            // Code 17 with a null list is reported when there is no client or the client has no
            // accounts, and nothing is started.
            if (marketClient == null || marketClient.hasNoAccounts())
            {
                if (this.listener != null)
                {
                    this.listener.onUpdatesLoaded(17, null);
                }

                return;
            }

            if (this.appList == null)
            {
                this.appList = new ArrayList<AppInfo>();
            }

            AsyncRunner.execute(new MarketUpdateLoader(this));
        }
    }

    /**
     * 通知显示更新界面。
     * 
     * 
     * @param listener 加载结果回调监听器
     */
    public void notifyUpdateList(MarketUpdateCallback listener)
    {
        if (listener == null)
        {
            return;
        }

        this.listener = listener;

        // A missing or empty list reports 19 at once, without starting the filter task.
        if (appList == null || appList.size() < 1)
        {
            this.listener.onDetailsLoaded(19, null);
            return;
        }

        AsyncRunner.execute(new UpdateListFilterTask(this));
    }

    /**
     * 根据包名构造应用更新实体。
     * 
     * @param packageName 包名
     * @return 应用更新实体。
     */
    AppInfo buildUpdateInfo(String packageName)
    {
        AppInfo update = null;
        if (!TextUtils.isEmpty(packageName))
        {
            // Returns null for an empty name, a package that is not found, or a missing package
            // manager.
            PackageInfo info = AppUtils.getPackageInfo(activity.getApplicationContext(), packageName);
            if (info != null && info.applicationInfo != null && packageManager != null)
            {
                update = new AppInfo();
                // The fields hold these values: packageName the app label, versionName the package
                // name, size the installed versionCode and title the installed versionName; the
                // other classes read them back the same way.
                update.setPackageName(ValueUtils.trimToString(info.applicationInfo.loadLabel(packageManager)));
                update.setVersionName(packageName);
                update.setIcon(info.applicationInfo.loadIcon(packageManager));
                update.setSize(info.versionCode);
                update.setTitle(info.versionName);
            }
        }

        return update;
    }

    /**
     * 释放该实例。
     */
    public synchronized void release()
    {
        if (appList != null)
        {
            appList.clear();
        }

        if (pendingList != null)
        {
            // cancelled makes a running processPendingList stop at its next check, and removing
            // updateTask drops a queued retry.
            cancelled = true;
        }

        if (marketClient != null)
        {
            marketClient.release();
            marketClient = null;
        }

        if (updateTask != null)
        {
            cancelled = true;
            AsyncRunner.remove(updateTask);
        }

        listener = null;
        activity = null;
        // Clearing instance lets the next getInstance build a new manager with a new client.
        instance = null;
    }
}
