/*
 * Orders app items by ascending weight, then by descending sizeBytes, then by label using
 * Chinese-locale collation.
 */
package com.melvizo.store.core.main.manager.uninstall;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppItemComparator implements Comparator<AppItem> {

	final AppItemCache owner;

	AppItemComparator(AppItemCache owner) {
		this.owner = owner;
	}

	@Override
	public int compare(AppItem lhs, AppItem rhs) {
		return compareItems(lhs, rhs);
	}

	public int compareItems(AppItem object1, AppItem object2) {
		int result = object1.weight - object2.weight;
		if (result == 0) {
			// Larger sizes sort first; for example, sizes 500 and 200 with equal weights give -1,
			// so the 500-byte item comes first.
			result = object2.sizeBytes < object1.sizeBytes ? -1 : (object2.sizeBytes == object1.sizeBytes ? 0 : 1);
			if (result == 0) {
				result = Collator.getInstance(Locale.CHINA).compare(object1.label, object2.label);
			}
		}
		return result;
	}

}
