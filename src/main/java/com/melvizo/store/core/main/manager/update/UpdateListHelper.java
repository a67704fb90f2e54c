/*
 * Builds the grouped data for the update list. buildGroups drops apps that have a stored
 * LocalAppAttribute, splits the rest by how recently each was opened, and sorts each group.
 * countAndCopyItems then totals those groups and copies the apps that have a getIconUrl value into
 * a second map.
 */
package com.melvizo.store.core.main.manager.update;

import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.apps.TimeUtils;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.bean.AppStatistic;
import com.melvizo.store.core.database.bean.LocalAppAttribute;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateListHelper {

	/**
	 * Returns null when the input is null or empty, or when every app is filtered out; otherwise
	 * it returns a map from group type (16 or 17) to a sorted list.
	 */
	public static Map<Integer, List<AppInfo>> buildGroups(Context context, List<AppInfo> apps) {
		if (apps != null && apps.size() >= 1) {
			List<AppInfo> list = new ArrayList<AppInfo>();
			// A null query argument is passed as-is to the DAO; each record found is indexed by
			// package name.
			List<LocalAppAttribute> attributes = LocalAppAttributeDao.getInstance(context).query((LocalAppAttribute) null);
			Map<String, LocalAppAttribute> map = null;
			if (attributes != null && attributes.size() > 0) {
				map = new HashMap<String, LocalAppAttribute>();
				for (LocalAppAttribute attr : attributes) {
					if (attr != null && !TextUtils.isEmpty(attr.getPackageName())) {
						map.put(attr.getPackageName(), attr);
					}
				}
			}
			// Without any stored attributes all apps are kept, including null ones and ones with
			// an empty key.
			if (map == null || map.size() <= 0) {
				list.addAll(apps);
			} else {
				// An app is kept only if its getVersionName value is non-empty and matches no
				// stored attribute's package name.
				for (AppInfo appInfo : apps) {
					if (appInfo != null && !TextUtils.isEmpty(appInfo.getVersionName())
							&& map.get(appInfo.getVersionName()) == null) {
						list.add(appInfo);
					}
				}
			}
			if (list.size() < 1) {
				return null;
			}
			Map<Integer, List<AppInfo>> groups = new HashMap<Integer, List<AppInfo>>();
			AppStatisticDao statisticDao = AppStatisticDao.getInstance(context);
			Map<String, AppStatistic> appStatisticMap = statisticDao.queryMap((AppStatistic) null);
			// Without any statistics every remaining app goes into group 17, sorted by
			// getProgress.
			if (appStatisticMap == null || appStatisticMap.size() < 1) {
				Collections.sort(list, new ItemIdComparator());
				groups.put(17, list);
				return groups;
			} else {
				for (AppInfo appInfo : list) {
					if (appInfo != null && !TextUtils.isEmpty(appInfo.getVersionName())) {
						AppStatistic statistic = appStatisticMap.get(appInfo.getVersionName());
						int groupType;
						// An app with no statistic, or one last opened more than 7 days ago, goes
						// to group 17; 7 days or fewer goes to group 16. For example, 7 days gives
						// 16 and 8 days gives 17.
						if (statistic == null || TimeUtils.daysElapsed(statistic.getLastOpen()) > 7) {
							groupType = 17;
						} else {
							// opened within the last seven days
							groupType = 16;
						}
						List<AppInfo> appInfos = groups.get(groupType);
						if (appInfos == null) {
							appInfos = new ArrayList<AppInfo>();
						}
						// The last-open and total-time statistics are stored in the byte fields;
						// ItemTimeDescComparator later sorts on the total-time value.
						if (statistic != null) {
							appInfo.setDownloadedBytes(statistic.getLastOpen());
							appInfo.setTotalBytes(statistic.getTotalTime());

						}
						appInfos.add(appInfo);
						groups.put(groupType, appInfos);
					}
				}
				Iterator<Map.Entry<Integer, List<AppInfo>>> iterator = groups.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, List<AppInfo>> entry = iterator.next();
					List<AppInfo> appInfos = groups.get(entry.getKey());
					if (appInfos != null && appInfos.size() > 1) {
						// Collections.sort is stable, so after the second pass equal total times
						// keep their getProgress order. Totals 5, 9, 5 with progress 1, 2, 3 end
						// up ordered 9, then 5 with progress 1, then 5 with progress 3.
						Collections.sort(appInfos, new GroupedItemIdComparator());
						Collections.sort(appInfos, new ItemTimeDescComparator());
					}
				}
				return groups;
			}

		}
		return null;
	}

	/**
	 * The returned count covers every app in every non-empty source group, not only the ones
	 * copied. For a group 16 of 3 apps, one with an empty getIconUrl, the count rises by 3 and
	 * map2 group 16 gains 2 apps.
	 */
	public static int countAndCopyItems(Map<Integer, List<AppInfo>> map, Map<Integer, List<AppInfo>> map2) {
		int count = 0;
		if (map != null && map.size() >= 0 && map2 != null) {
			Iterator<Map.Entry<Integer, List<AppInfo>>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, List<AppInfo>> entry = iterator.next();
				int groupType = entry.getKey();
				List<AppInfo> appInfos = map.get(groupType);
				if (appInfos != null && appInfos.size() >= 1) {
					count += appInfos.size();
					for (AppInfo appInfo : appInfos) {
						// Copied apps are appended to any list map2 already holds for the same
						// group type, so calling this twice adds them twice.
						if (!TextUtils.isEmpty(appInfo.getIconUrl())) {
							List<AppInfo> list2 = map2.get(groupType);
							if (list2 == null) {
								list2 = new ArrayList<AppInfo>();
							}
							list2.add(appInfo);
							map2.put(groupType, list2);
						}
					}
				}
			}
		}

		return count;
	}

}
