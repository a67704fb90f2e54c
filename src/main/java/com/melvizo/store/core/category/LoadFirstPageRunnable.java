/*
 * Runs off the main thread from setupList. It requests the page in the activity's pageIndex, which
 * is 1 at that point, through the activity's shared callback.
 */
package com.melvizo.store.core.category;

import com.melvizo.store.core.api.ApiResponseParser;

class LoadFirstPageRunnable implements Runnable {
    final AppsListActivity activity;

    LoadFirstPageRunnable(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResponseParser.loadTrendingPage(activity.getApplicationContext(), activity.moduleId, activity.pageIndex, activity.netListener);
    }
}
