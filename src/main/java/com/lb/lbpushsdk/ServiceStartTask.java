/*
 * Background task that loads cached pushes, then calls the controller's config listener
 * onCacheLoaded, then dumps the cache.
 */
package com.lb.lbpushsdk;

import android.os.AsyncTask;

class ServiceStartTask extends AsyncTask {
    final NotificationController manager;

    ServiceStartTask(NotificationController notificationcontroller) {
        manager = notificationcontroller;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        manager.loadCachedPush();
        // The listener runs only after loading returns, so one such as ServiceCallbackListener
        // starts downloads with the cache already filled.
        if(manager.config != null)
        	manager.config.onCacheLoaded();
        manager.dumpCachedPush();
        return Boolean.valueOf(true);
    }
}
