/*
 * Runs 10 seconds after the loading activity starts resolving. If the activity is still live, it
 * opens the download page; it finishes the activity either way.
 */
package com.melvizo.store.core.utils.details;

class TimeoutRunnable implements Runnable {
    final AppDetailsRedirectLoadingActivity activity;

    TimeoutRunnable(AppDetailsRedirectLoadingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.handler != null && !activity.isFinishing()) {
            activity.openDownloadPage();
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
