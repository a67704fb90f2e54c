/*
 * Opens the wallpaper detail screen for one map id, passed as the "key" extra, and sends a click
 * report; taps rejected by the adapter's shared throttle for this view id do nothing.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.content.Intent;
import android.view.View;

import com.melvizo.store.core.report.WebPageReport;

class WallpaperItemClickListener implements android.view.View.OnClickListener {
	final WallpaperGridAdapter adapter;
	int mapId;
	public WallpaperItemClickListener(WallpaperGridAdapter adapter,int mapId){
		this.adapter = adapter;
		this.mapId = mapId;
	}

	@Override
	public void onClick(View view) {
		if (!adapter.maskHelper.isThrottled(view.getId())) {
			Intent intent = new Intent(adapter.context, WallpaperDetailActivity.class);			
			intent.putExtra("key", mapId);
			adapter.context.startActivity(intent);
			WebPageReport.reportWebA(adapter.context, String.valueOf(mapId), "c000",String.valueOf(104));
		}
	}
}
