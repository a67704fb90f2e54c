/*
 * Process-wide receiver owned by WallpaperManager that records finished wallpaper downloads. It
 * reads the map id and download source from the broadcast's result map. On success, it finds the
 * matching info in wallpaperInfos, clears the in-progress mark and inserts a new WallpaperDownload
 * into the database; if the insert succeeds, the record is appended to the in-memory list and the
 * listener is notified. A failure, or a success without a map id, only clears the in-progress
 * mark.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.database.dao.WallpaperDownloadDao;
import com.melvizo.store.core.database.bean.WallpaperDownload;
import com.melvizo.store.core.report.WebPageReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperManager$WallpaperReceiver extends BroadcastReceiver {

	final WallpaperManager manager;

	public WallpaperManager$WallpaperReceiver(WallpaperManager manager){
		this.manager= manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Serializable downloadResult = intent.getSerializableExtra("wallpaper_download_return_value");
		// Reset first so a broadcast without the result map is handled as having no id, -1.
		manager.currentMapId = -1;
		Integer downloadSource = null;
		if ((downloadResult instanceof HashMap<?,?>)) {
			HashMap<String,Object> values = (HashMap<String,Object>)downloadResult;
			manager.currentMapId = (Integer) values.get("map_id");
			downloadSource = (Integer)values.get("down_source");
		}
		boolean wallpaperDownloaded =intent.getBooleanExtra("wallpaper_download_success", false);
		String downMode =intent.getStringExtra("wallpaper_download_product_source");
		if (action.equals("action.com.zz.store.wallpaper.download")) {
			// A success while wallpaperInfos is still null does nothing, not even clearing the
			// in-progress mark.
			if ((wallpaperDownloaded) && (manager.currentMapId != -1)) {
				if (manager.wallpaperInfos != null) {
					manager.currentInfo = manager.findWallpaperInfo(manager.currentMapId);
					if (manager.currentInfo != null) {
						manager.unmarkDownloading(manager.currentMapId);
						WallpaperDownload wallpaper = new WallpaperDownload(manager.currentInfo);
						if (WallpaperDownloadDao.getInstance(manager.context).insert(wallpaper)) {
							if (manager.wallpapers == null) {
								manager.wallpapers = new ArrayList<WallpaperDownload>();
							}
							manager.wallpapers.add(wallpaper);
							manager.notifyDownloaded();
						}
					}
					// Reported only for a positive source and a matching product source; source 1
					// is sent as "2", any other positive source as "1".
					if ((downloadSource != null) && (downloadSource.intValue() > 0)&&(downMode.equals(ChannelResolver.getProductSource(manager.context)))) {
						WebPageReport.reportWebC(manager.context,String.valueOf(manager.currentMapId), "a001_wp", ((downloadSource != null) && (downloadSource.intValue() == 1) ? "2" : "1"), String.valueOf(104));
					}
				}
			} else {
				manager.unmarkDownloading(manager.currentMapId);
			}
		}
	}
}
