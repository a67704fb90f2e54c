/*
 * The contract through which the update check reaches a view: one show method for each screen
 * state, onProgress for counts such as 3 of 10, and onUpdatesLoaded for the total, the groups and
 * the apps keyed by integer.
 */
package com.melvizo.store.core.main.manager.update;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.List;
import java.util.Map;

/**
 * A view that shows the state of the update check: AppUpdateManagerActivity and the sidebar.
 * AppUpdateDataLoadManager calls it on the main thread.
 */
public interface AppUpdateViewCallback {
	void showLoadProgress();

	void showNoUpdates();

	void showGoogleProvision();

	void showNoNetwork();

	void showRefreshData();

	void showUpdateMore();

	void showNoGooglePlay();

	void onProgress(int current, int total);

	void onUpdatesLoaded(int totalCount, List<AppUpdateGroup> groups, Map<Integer, List<AppInfo>> data);
}
