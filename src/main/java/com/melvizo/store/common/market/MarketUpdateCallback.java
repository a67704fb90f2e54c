/*
 * Listener for a market update run: its start, the token received, progress counts, and a status
 * with an app list for both updates and details.
 */
package com.melvizo.store.common.market;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.List;

public interface MarketUpdateCallback {
	public void onStarted();
	public void onTokenReceived(String authToken);
	public void onProgress(int current, int total);
	public void onUpdatesLoaded(int status, List<AppInfo> appInfoList);
	public void onDetailsLoaded(int status, List<AppInfo> appInfoList);
}
