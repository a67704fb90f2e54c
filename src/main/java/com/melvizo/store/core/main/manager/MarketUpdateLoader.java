/*
 * Runs the update-list load started by UpdateManager.loadUpdates off the main thread and reports
 * each stage to owner.listener with numeric result codes. Without an auth token it reports 18.
 * Otherwise it first reports, with code 20, stored database rows whose version code is above the
 * installed one, then passes owner.appList to the client's batch request. When that request
 * returns 16, each entry is reconciled with the stored rows: missing details are fetched, rows for
 * unlisted packages are deleted, and owner.updateTask is scheduled to retry entries still lacking
 * an icon URL. Other results and any exception report 19.
 */
package com.melvizo.store.core.main.manager;

import android.text.TextUtils;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.bean.UpdateApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 从Google Market加载应用更新列表。
 */
class MarketUpdateLoader implements Runnable
{
    
    /** 应用更新列表管理类。 */
    final UpdateManager owner;
    
    /**
     * @param owner 更新列表管理类。
     */
    MarketUpdateLoader(UpdateManager owner)
    {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        try
        {
            String auth = null;
            if (owner.marketClient != null)
            {
                auth = owner.marketClient.getAuthToken();
            }
            
            // A missing client also leaves auth null, so that case takes this branch too.
            if (TextUtils.isEmpty(auth))
            {
                if (owner.listener != null)
                {
                    owner.listener.onUpdatesLoaded(18, owner.appList);
                }
            }
            else
            {
                if (owner.listener != null)
                {
                    owner.listener.onTokenReceived(auth);
                }
                
                // Rows already in the database become a first report before the network request; a
                // null or empty map skips this report.
                Map<String, UpdateApp> maps = owner.database.queryMap(null);
                if (maps != null && maps.size() > 0)
                {
                    Iterator<Map.Entry<String, UpdateApp>> it = maps.entrySet().iterator();
                    List<AppInfo> updateList = new ArrayList<AppInfo>();
                    while (it.hasNext())
                    {
                        UpdateApp app = it.next().getValue();
                        if (app == null || TextUtils.isEmpty(app.getPackageName()))
                        {
                            continue;
                        }
                        
                        // buildUpdateInfo puts the installed versionCode into size, so this keeps
                        // rows whose stored version code is higher; an installed 41 against a
                        // stored 42 is reported. Packages no longer installed give null and are
                        // skipped.
                        AppInfo update = owner.buildUpdateInfo(app.getPackageName());
                        if (update != null && update.getSize() < app.getVersionCode())
                        {
                            app.copyTo(update);
                            updateList.add(update);
                        }
                    }
                    
                    if (updateList.size() > 0 && owner.listener != null)
                    {
                        owner.listener.onUpdatesLoaded(20, updateList);
                    }
                    
                    maps.clear();
                }
                
                // Stays -1 when there is no client, which leads to the 19 report below.
                int result = -1;
                // 批量请求更新信息
                if (owner.marketClient != null)
                {
                    result = owner.marketClient.requestUpdateAppList(auth, owner.appList);
                }
                
                if (owner.listener != null)
                {
                    // onStarted fires after the batch request returns, whatever its result.
                    owner.listener.onStarted();
                }
                
                if (result == 16)
                {
                    // A pendingList left from an earlier run means a retry may be scheduled, so it
                    // is cancelled: the flag stops a running processPendingList at its next check,
                    // and remove drops a queued one.
                    if (owner.pendingList == null)
                    {
                        owner.pendingList = new ArrayList<AppInfo>();
                    }
                    else
                    {
                        owner.cancelled = true;
                        AsyncRunner.remove(owner.updateTask);
                    }
                    
                    // Locks the same list that processPendingList locks, so a retry already inside
                    // it finishes or stops before the list is rebuilt.
                    synchronized (owner.pendingList)
                    {
                        owner.pendingList.clear();
                        if (owner.appList != null && owner.appList.size() > 0)
                        {
                            // A fresh query, so rows saved earlier in this run are included.
                            // Matched rows are removed from this map below, which leaves only rows
                            // for packages absent from owner.appList.
                            Map<String, UpdateApp> curMaps = owner.database.queryMap(null);
                            for (int i = 0; i < owner.appList.size(); i++)
                            {
                                AppInfo info = owner.appList.get(i);
                                if (info == null || TextUtils.isEmpty(info.getVersionName()))
                                {
                                    continue;
                                }
                                
                                // Rows are looked up by the entry's getVersionName() value.
                                UpdateApp app = curMaps != null ? curMaps.get(info.getVersionName()) : null;
                                if (app != null)
                                {
                                    curMaps.remove(app.getPackageName());
                                }
                                
                                // Stored details are reused only when the row has a non-empty
                                // update description and the same version code; a null code, an
                                // empty description or a different code leads to a new detail
                                // request.
                                if (app != null && !TextUtils.isEmpty(app.getUpdateDescription())
                                    && app.getVersionCode() != null && (app.getVersionCode() == info.getVersionCode() || app
                                        .getVersionCode().equals(info.getVersionCode())))
                                {
                                    app.copyTo(info);
                                }
                                else
                                {
                                    // 请求更新详情
                                    if (owner.marketClient != null)
                                    {
                                        owner.marketClient.requestAppDetails(auth, info);
                                    }
                                    // An icon URL after the request counts as success, and the
                                    // details are saved as a new row; otherwise the entry is
                                    // queued in pendingList for the delayed retry.
                                    if (!TextUtils.isEmpty(info.getIconUrl()))
                                    {
                                        app = new UpdateApp();
                                        app.copyFrom(info);
                                        owner.database.save(app);
                                    }
                                    else
                                    {
                                        owner.pendingList.add(info);
                                    }
                                }
                                
                                if (owner.listener != null)
                                {
                                    // Counts processed entries. For example, onProgress(3, 8)
                                    // follows the third of 8.
                                    owner.listener.onProgress(i + 1, owner.appList.size());
                                }
                            }
                            
                            // The remaining rows belong to packages missing from this batch and
                            // are deleted by their map keys.
                            if (curMaps != null && curMaps.size() > 0)
                            {
                                Iterator<Map.Entry<String, UpdateApp>> it = curMaps.entrySet().iterator();
                                while (it.hasNext())
                                {
                                    owner.database.deleteByPackage(it.next().getKey());
                                }
                                curMaps.clear();
                            }
                            
                            if (owner.pendingList != null && owner.pendingList.size() > 0)
                            {
                                owner.cancelled = false;
                                // The retry runs after 3 * 60 * 1000 = 180000 ms, three minutes;
                                // cancelled is reset first so processPendingList does not stop on
                                // the flag set by the cancel above.
                                AsyncRunner.postBackgroundDelayed(owner.updateTask, 3 * 60 * 1000);
                            }
                        }
                    }
                    
                    if (owner.listener != null)
                    {
                        // Code 16 is reported even when some entries are still pending.
                        owner.listener.onUpdatesLoaded(16, owner.appList);
                    }
                }
                else if (owner.listener != null)
                {
                    owner.listener.onUpdatesLoaded(19, owner.appList);
                }
            }
        }
        catch (Exception ex)
        {
            // The log line holds the exception message and the appList size, or -2 when appList is
            // null.
            Logger.debug(
                "devlog",
                "loadGoolgeMarketUpdateAppList(222, " + ex.getMessage() + ","
                    + (owner.appList != null ? owner.appList.size() : -2) + ")");
            if (owner.listener != null)
            {
                owner.listener.onUpdatesLoaded(19, owner.appList);
            }
        }
    }
}
