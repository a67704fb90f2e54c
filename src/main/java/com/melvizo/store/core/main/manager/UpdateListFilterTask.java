/*
 * Started by UpdateManager.notifyUpdateList, it rebuilds pendingList from appList entries lacking
 * an icon URL. It then requests their details through processPendingList and reports through
 * onDetailsLoaded whether any entry was resolved.
 */
package com.melvizo.store.core.main.manager;

import android.text.TextUtils;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.ArrayList;

/**
 * 筛选缺少详情的更新项并请求详情，完成后回调结果。
 */
class UpdateListFilterTask implements Runnable
{
    
    /**
     * 更新管理对象。
     */
    final UpdateManager owner;
    
    /**
     * @param owner 更新管理对象。
     */
    UpdateListFilterTask(UpdateManager owner)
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
            if (owner.pendingList == null)
            {
                owner.pendingList = new ArrayList<AppInfo>();
            }
            
            owner.pendingList.clear();
            
            for (AppInfo update : owner.appList)
            {
                if (update == null)
                {
                    continue;
                }
                
                if (TextUtils.isEmpty(update.getIconUrl()))
                {
                    owner.pendingList.add(update);
                }
            }
            
            int inSize = owner.pendingList.size();
            owner.processPendingList();
            
            // Code 16 with the full list is reported only if the pending list shrank; with 5
            // queued and 2 resolved, 5 > 3 holds. If nothing was queued, 0 > 0 fails and 19 is
            // reported, the same as after an exception.
            if (inSize > (owner.pendingList != null ? owner.pendingList.size() : 0))
            {
                if (owner.listener != null)
                {
                    owner.listener.onDetailsLoaded(16, owner.appList);
                }
            }
            else if (owner.listener != null)
            {
                owner.listener.onDetailsLoaded(19, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            if (owner.listener != null)
            {
                owner.listener.onDetailsLoaded(19, null);
            }
        }
    }
    
}
