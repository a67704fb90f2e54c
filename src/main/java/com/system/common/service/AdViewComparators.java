/*
 * Shared ready-made comparators for sorting ad view entries, either by level or by local
 * impression count.
 */
package com.system.common.service;

import com.system.common.service.entry.AdViewDataEntry;

import java.util.Comparator;

public class AdViewComparators {
    public static final Comparator<AdViewDataEntry.DataEntry> levelComparator = new LevelComparator();
    public static final Comparator<AdViewDataEntry.DataEntry> localImpComparator = new LocalImpComparator();
}
