/*
 * Run by onLoadMore after pageIndex has been incremented. It requests that page when it runs and
 * reports through the activity's shared callback.
 */
package com.melvizo.store.core.category;

import com.melvizo.store.core.api.ApiResponseParser;

class LoadNextPageRunnable implements Runnable {
    final AppsListActivity activity;

    LoadNextPageRunnable(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResponseParser.loadTrendingPage(activity.getApplicationContext(), activity.moduleId, activity.pageIndex, activity.netListener);
    }
}
