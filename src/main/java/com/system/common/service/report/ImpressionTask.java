/*
 * Runnable queued by AdReporter.reportImpression, acting only for ids that have a relation entry.
 * When a local ad row already exists, it reports an impression (action "1"). On first sight it
 * instead creates that row with one local impression and zero clicks and dislikes. That one
 * impression is counted as a network or a no-network impression depending on connectivity at that
 * moment.
 */
package com.system.common.service.report;

import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.info.DeviceInfo;

class ImpressionTask implements Runnable {
    final AdReporter reporter;
    final String uniqueId;

    ImpressionTask(AdReporter reporter, String uniqueId) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        IdRelationHelper mIdRelationHelper = this.reporter.dataStore.getIdRelationHelper();
        IdRelationEntry idRelationEntry = mIdRelationHelper.getDataById(uniqueId);
        if (idRelationEntry != null) {
            String placeId = idRelationEntry.getPlaceId();
            String appId = idRelationEntry.getAppId();
            String offerId = idRelationEntry.getOfferId();
            String adId = idRelationEntry.getAdId();
            String categoryId = idRelationEntry.getCateId();

            LocalAdDataEntry localAdDataEntry = this.reporter.dataStore.getLocalAdDataHelper().getDataById(uniqueId);
            if (localAdDataEntry != null) {
                // Only repeat impressions are uploaded; the first is recorded locally but not
                // sent. An existing row's localImp is not incremented here, and ReportCallback
                // adjusts its network or no-network impression counter instead.
                this.reporter.reportWithDefaults(uniqueId, placeId, adId, offerId, appId, categoryId, "1");
            } else {
                LocalAdDataEntry localAdData = new LocalAdDataEntry();
                localAdData.setUniqueId(uniqueId);
                localAdData.setPlaceId(placeId);
                localAdData.setAdId(adId);
                localAdData.setOfferId(offerId);
                localAdData.setAppId(appId);
                localAdData.setIsFinish("false");
                localAdData.setLocalClick(0);
                localAdData.setLocalImp(1);
                localAdData.setLocalUnlikeClick(0);
                localAdData.setNetClick(0);
                localAdData.setNoNetClick(0);
                localAdData.setNetUnLikeClick(0);
                localAdData.setNoNetUnLikeClick(0);

                // Decides which of the two impression counters starts at 1, so exactly one of
                // netImp and noNetImp is 1 on a new row.
                if (DeviceInfo.isNetworkAvailable(this.reporter.context)) {
                    localAdData.setNetImp(1);
                    localAdData.setNoNetImp(0);
                } else {
                    localAdData.setNoNetImp(1);
                    localAdData.setNetImp(0);
                }
                this.reporter.dataStore.getLocalAdDataHelper().addData(localAdData);
            }
        }
    }
}
