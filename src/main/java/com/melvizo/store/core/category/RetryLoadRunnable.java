/*
 * Run by the retry button after the loading state is shown. It requests the current pageIndex
 * again through the activity's shared callback.
 */
package com.melvizo.store.core.category;

import com.melvizo.store.core.api.ApiResponseParser;

class RetryLoadRunnable implements Runnable {
    final AppsListActivity activity;

    RetryLoadRunnable(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResponseParser.loadTrendingPage(activity.getApplicationContext(), activity.moduleId, activity.pageIndex, activity.netListener);
    }
}
