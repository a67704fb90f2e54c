/*
 * Runnable queued by AdReporter.reportClick. It looks up the ad's id relation and local ad row;
 * only when both exist does it send a click event (action "2") and raise the row's local click
 * count by one.
 */
package com.system.common.service.report;

import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;

class ClickTask implements Runnable {
    final AdReporter reporter;
    final String uniqueId;

    ClickTask(AdReporter reporter, String uniqueId) {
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
            String adId = idRelationEntry.getAdId();
            String categoryId = idRelationEntry.getCateId();
            String offerId = idRelationEntry.getOfferId();

            // The local row is created by ImpressionTask, so a click on an id without one is
            // neither reported nor counted.
            LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(uniqueId);
            if (localAdDataEntry != null) {
                // The local count is written after the report call and rises whatever the upload's
                // outcome.
                this.reporter.reportWithDefaults(uniqueId, placeId, adId, offerId, appId, categoryId, "2");
                int click = localAdDataEntry.getLocalClick();
                localAdDataEntry.setLocalClick(++click);
                LocalAdDataHelper.getInstance().updateData(localAdDataEntry);
            }
        }
    }
}
