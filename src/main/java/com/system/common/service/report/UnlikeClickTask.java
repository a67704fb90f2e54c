/*
 * Runnable queued by AdReporter.reportUnlike. When both the id relation and the local ad row
 * exist, it sends a dislike event (action "4") and increments the row's local dislike count.
 * Without a local row, nothing is sent or counted.
 */
package com.system.common.service.report;

import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;

class UnlikeClickTask implements Runnable {
    final AdReporter reporter;
    final String uniqueId;

    UnlikeClickTask(AdReporter reporter, String uniqueId) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        IdRelationHelper mIdRelationHelper = IdRelationHelper.getInstance();
        IdRelationEntry idRelationEntry = mIdRelationHelper.getDataById(uniqueId);

        if (idRelationEntry != null) {
            String placeId = idRelationEntry.getPlaceId();
            String appId = idRelationEntry.getAppId();
            String offerId = idRelationEntry.getOfferId();
            String adId = idRelationEntry.getAdId();
            String categoryId = idRelationEntry.getCateId();

            LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(uniqueId);
            if (localAdDataEntry != null) {
                // The local dislike count rises whatever the upload's outcome. The network and
                // no-network dislike counters are updated separately by ReportCallback once the
                // upload completes.
                this.reporter.reportWithDefaults(uniqueId, placeId, adId, offerId, appId, categoryId, "4");
                int unlikeCount = localAdDataEntry.getLocalUnlikeClick();
                localAdDataEntry.setLocalUnlikeClick(++unlikeCount);
                this.reporter.dataStore.getLocalAdDataHelper().updateData(localAdDataEntry);
            }
        }
    }
}
