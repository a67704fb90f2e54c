/*
 * Posted to the main thread by LoadAppsTask after a load; sends a broadcast with a fixed action
 * through the manager's context to announce the finished list.
 */
package com.melvizo.store.core.main.manager;

import android.content.Intent;

/**
 * 发送已安装应用加载完成的广播。
 */
class AppsLoadedBroadcastTask implements Runnable
{
    
    /** 加载任务。 */
    final LoadAppsTask task;
    
    /**
     * @param task 加载任务。
     */
    AppsLoadedBroadcastTask(LoadAppsTask task)
    {
        this.task = task;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        task.manager.context.sendBroadcast(new Intent("com.zz.appcenter.action.LOAD_INSTALLED_APP_FINISH"));
    }
    
}
