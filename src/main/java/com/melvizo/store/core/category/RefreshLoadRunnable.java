/*
 * Run when the network returns before any data has been shown. It requests the current pageIndex
 * again through the activity's shared callback.
 */
package com.melvizo.store.core.category;

import com.melvizo.store.core.api.ApiResponseParser;

class RefreshLoadRunnable implements Runnable {
    final AppsListActivity activity;

    RefreshLoadRunnable(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResponseParser.loadTrendingPage(activity.getApplicationContext(), activity.moduleId, activity.pageIndex, activity.netListener);
    }
}
