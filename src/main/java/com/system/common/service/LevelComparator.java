/*
 * Orders ad entries by level in ascending numeric order, for example "2" against "7" gives -5. If
 * either level is null or empty, the two entries count as equal. A non-numeric level makes
 * parseInt throw NumberFormatException.
 */
package com.system.common.service;

import android.text.TextUtils;

import com.system.common.service.entry.AdViewDataEntry;

import java.util.Comparator;

final class LevelComparator implements Comparator<AdViewDataEntry.DataEntry> {
    @Override
    public int compare(AdViewDataEntry.DataEntry lhs, AdViewDataEntry.DataEntry rhs) {
        return compareLevel(lhs, rhs);
    }

    public int compareLevel(AdViewDataEntry.DataEntry lhs, AdViewDataEntry.DataEntry rhs) {
        final String firstLevel = lhs.getLevel();
        final String secondLevel = rhs.getLevel();
        if (!TextUtils.isEmpty(firstLevel) && !TextUtils.isEmpty(secondLevel)) {
            Integer first = Integer.parseInt(firstLevel);
            Integer second = Integer.parseInt(secondLevel);
            Integer result = first - second;
            return result.intValue();
        }
        return 0;
    }

}
