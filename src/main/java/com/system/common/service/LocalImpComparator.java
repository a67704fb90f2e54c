/*
 * Orders ad entries in ascending order of local impression count by subtracting the counts. For
 * example, 3 against 5 gives -2, so the entry with fewer impressions sorts first.
 */
package com.system.common.service;

import com.system.common.service.entry.AdViewDataEntry;

import java.util.Comparator;

final class LocalImpComparator implements Comparator<AdViewDataEntry.DataEntry> {
    @Override
    public int compare(AdViewDataEntry.DataEntry lhs, AdViewDataEntry.DataEntry rhs) {
        return compareLocalImp(lhs, rhs);
    }

    public int compareLocalImp(AdViewDataEntry.DataEntry lhs, AdViewDataEntry.DataEntry rhs) {
        Integer first = lhs.getLocalImp();
        Integer second = rhs.getLocalImp();
        Integer result = first - second;
        return result.intValue();
    }
}
