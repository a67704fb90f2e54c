/*
 * Orders AppInfo objects by getProgress ascending, so progress 3 sorts before 8 because 3 - 8 is
 * negative; any other argument type fails the cast.
 */
package com.melvizo.store.core.main.manager.update;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.Comparator;

final class GroupedItemIdComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareApps((AppInfo) lhs, (AppInfo) rhs);
	}

	public int compareApps(AppInfo lhs, AppInfo rhs) {
		return lhs.getProgress() - rhs.getProgress();
	}
}
