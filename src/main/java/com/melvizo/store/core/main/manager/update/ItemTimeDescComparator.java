/*
 * Orders AppInfo objects by getTotalBytes descending, a field UpdateListHelper fills with each
 * app's total time from its statistics.
 */
package com.melvizo.store.core.main.manager.update;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.Comparator;

final class ItemTimeDescComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareApps((AppInfo) lhs, (AppInfo) rhs);
	}

	public int compareApps(AppInfo lhs, AppInfo rhs) {
		// For totals 40 and 10 the result is -1, so 40 comes first; equal totals give 0.
		return rhs.getTotalBytes() < lhs.getTotalBytes() ? -1 : (rhs.getTotalBytes() == lhs.getTotalBytes() ? 0 : 1);
	}
}
