/*
 * Adds the appInfos list to the SDK's entry class. The field must stay named appInfos for
 * name-based JSON mapping, even though its getter is getAppInfoList.
 */
package com.system.common.service.entry;

import com.system.common.service.dao.AppInfoEntry;

import java.util.List;

/**
 * The service's view of a placement's ads: the SDK's AdViewDataEntry (same JSON) plus the in-app
 * recommendation list the server sends under "appInfos".
 */
public class AdViewDataEntry extends com.obvitix.advert.sdk.entry.AdViewDataEntry {

    /**
     * Has no setter, so it stays null unless deserialization fills it.
     */
    private List<AppInfoEntry> appInfos;

    public AdViewDataEntry() {
    }

    public AdViewDataEntry(String placeId) {
        setPlaceId(placeId);
    }

    public List<AppInfoEntry> getAppInfoList() {
        return appInfos;
    }
}
