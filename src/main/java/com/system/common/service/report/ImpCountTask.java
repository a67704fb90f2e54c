/*
 * Runnable queued by AdReporter.reportImpCount. It writes a supplied impression total onto three
 * stores keyed from one uniqueId: the app info row found by the relation's appId, the ad data row
 * found by its adId, and the local ad row. The first two store the total as a string and the local
 * row stores it as an int. Each update is skipped when its key is empty or its row is missing, and
 * nothing is sent to the network.
 */
package com.system.common.service.report;

import android.text.TextUtils;

import com.system.common.service.dao.AdDataEntry;
import com.system.common.service.dao.AdDataEntryHelper;
import com.system.common.service.dao.AppInfoEntry;
import com.system.common.service.dao.AppInfoHelper;
import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;

class ImpCountTask implements Runnable {
    final AdReporter reporter;
    final String uniqueId;
    final int count;

    ImpCountTask(AdReporter reporter, String uniqueId, int count) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
        this.count = count;
    }

    @Override
    public void run() {
        IdRelationEntry idRelationEntry = IdRelationHelper.getInstance().getDataById(uniqueId);
        if (idRelationEntry != null) {
            String placeId = idRelationEntry.getPlaceId();
            String appId = idRelationEntry.getAppId();
            // Reads go through the helpers' getInstance, while the matching writes go through the
            // helpers returned by dataStore.
            if (!TextUtils.isEmpty(appId)) {
                AppInfoEntry appInfoEntry = AppInfoHelper.getInstance().getDataById(appId);
                if (appInfoEntry != null) {
                    appInfoEntry.setImp(String.valueOf(count));
                    this.reporter.dataStore.getAppInfoHelper().updateData(appInfoEntry);
                }


            }

            String adId = idRelationEntry.getAdId();
            if (!TextUtils.isEmpty(adId)) {
                AdDataEntry adDataEntry = AdDataEntryHelper.getInstance().getDataById(adId);
                if (adDataEntry != null) {
                    adDataEntry.setImp(String.valueOf(count));
                    this.reporter.dataStore.getAdDataEntryHelper().updateData(adDataEntry);
                }
            }

            LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(uniqueId);
            if (localAdDataEntry != null) {
                int localImp = localAdDataEntry.getLocalImp();
                // count replaces the stored imp total, while localImp is incremented separately.
                // For example, count 5 with localImp 2 leaves imp at 5 and localImp at 3.
                localAdDataEntry.setImp(count);
                localAdDataEntry.setLocalImp(++localImp);
                this.reporter.dataStore.getLocalAdDataHelper().updateData(localAdDataEntry);
            }


        }
    }
}
