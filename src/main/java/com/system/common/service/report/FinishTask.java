/*
 * Runnable queued by AdReporter.markFinished. When the id relation and the local ad row both
 * exist, it sets the row's finish flag to the string "true" and adds one to its local impression
 * count. Nothing is sent over the network.
 */
package com.system.common.service.report;

import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;

class FinishTask implements Runnable {
    final AdReporter reporter;
    final String uniqueId;

    FinishTask(AdReporter reporter, String uniqueId) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        IdRelationHelper mIdRelationHelper = IdRelationHelper.getInstance();
        IdRelationEntry idRelationEntry = mIdRelationHelper.getDataById(uniqueId);
        if (idRelationEntry != null) {
            LocalAdDataHelper localAdDataHelper = LocalAdDataHelper.getInstance();
            LocalAdDataEntry localAdDataEntry = localAdDataHelper.getDataById(uniqueId);
            if (localAdDataEntry != null) {
                int localImp = localAdDataEntry.getLocalImp();
                localAdDataEntry.setIsFinish("true");
                // Marking an ad finished therefore also counts as one more local impression; for
                // example, a localImp of 1 becomes 2.
                localAdDataEntry.setLocalImp(++localImp);
                localAdDataHelper.updateData(localAdDataEntry);
            }
        }

    }
}
