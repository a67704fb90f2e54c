/*
 * Switches the main screen to a given tab, marks the home tab as refreshing and reports a
 * heartbeat with value 0. When the activity has no tab host, nothing is done.
 */
package com.melvizo.store.core.main;

import com.melvizo.store.core.report.AppReport;

/**
 * 选择不同标签页Runnable。
 */
class SelectTabTask implements Runnable {

    final MainScreenActivity activity;
    final int tabIndex;

    SelectTabTask(MainScreenActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (activity.tabHost != null) {
            activity.tabHost.setCurrentTab(tabIndex);

            activity.homeTab.setRefreshing(true);

            AppReport.reportHeartbeat(activity.getApplicationContext(), 0);
        }
    }
}
