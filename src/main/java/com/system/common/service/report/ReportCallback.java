/*
 * Completion handler for live event uploads made by reportAdEvent. Success increments the matching
 * network counter on the local ad row. Failure increments the matching no-network counter there
 * and also records the event in the local temp table, which reportNoNetworkData later replays.
 * Action "1" maps to impressions, "2" to clicks and "4" to dislikes. Any other type changes no
 * counter but still refreshes the row's date and, on failure, creates or re-stamps a temp row.
 */
package com.system.common.service.report;

import com.system.common.service.dao.LocalAdDataEntry;
import com.system.common.service.dao.LocalAdDataHelper;
import com.system.common.service.dao.LocalTempEntry;
import com.system.common.service.dao.LocalTempHelper;
import com.system.common.service.http.callback.HttpCallback;
import com.system.common.service.util.LoggerHolder;

import java.util.Date;

class ReportCallback extends HttpCallback {
    final AdReporter reporter;
    final String uniqueId;
    final String actionType;
    /**
     * The event's own timestamp string, copied onto the temp row so that a replay reports the
     * event time rather than the failure time.
     */
    final String dateTime;

    ReportCallback(AdReporter reporter, String uniqueId, String actionType, String dateTime) {
        this.reporter = reporter;
        this.uniqueId = uniqueId;
        this.actionType = actionType;
        this.dateTime = dateTime;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        LoggerHolder.logger.log("SyncHttp", "error response:" + e);
        // The local ad row is optional; when it is missing, the temp table is still written.
        LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(uniqueId);
        if (localAdDataEntry != null) {
            int noNetImp = localAdDataEntry.getNoNetImp();
            int noNetClick = localAdDataEntry.getNoNetClick();
            int noNetUnlikeClick = localAdDataEntry.getNoNetUnLikeClick();
            // Pre-increment, so the stored value is the new count; for example, noNetClick 2
            // becomes 3.
            if (actionType.equals("2")) {
                localAdDataEntry.setNoNetClick(++noNetClick);
            } else if (actionType.equals("1")) {
                localAdDataEntry.setNoNetImp(++noNetImp);
            } else if (actionType.equals("4")) {
                localAdDataEntry.setNoNetUnLikeClick(++noNetUnlikeClick);
            }
            // Stamps the row with the time the callback ran, not with the event time held in
            // dateTime.
            localAdDataEntry.setDateTime(new Date());
            LocalAdDataHelper.getInstance().updateData(localAdDataEntry);
        }
        //cache to NoNetTable
        LocalTempEntry localTempEntry = LocalTempHelper.getInstance().getDataById(uniqueId);
        if (localTempEntry != null) {
            // Each newer failure overwrites the temp row's time, so a replay reports all
            // accumulated counts under the latest failed event's time.
            localTempEntry.setTempDateTime(this.dateTime);
            int tempNoNetImp = localTempEntry.getTempNonetImp();
            int tempNoNetClick = localTempEntry.getTempNonetClick();
            int tempNoNetUnlike = localTempEntry.getTempNonetUnlike();
            if (actionType.equals("2")) {
                localTempEntry.setTempNonetClick(++tempNoNetClick);
            } else if (actionType.equals("1")) {
                localTempEntry.setTempNonetImp(++tempNoNetImp);
            } else if (actionType.equals("4")) {
                localTempEntry.setTempNonetUnlike(++tempNoNetUnlike);
            }
            LocalTempHelper.getInstance().updateData(localTempEntry);
        } else {
            LocalTempEntry localTempEntry1 = new LocalTempEntry();
            localTempEntry1.setUniqueId(uniqueId);
            // A new temp row starts with 1 in the slot matching the action and 0 in the others.
            // For an unknown type all three are 0, and reportNoNetworkData then sends nothing for
            // the row.
            localTempEntry1.setTempNonetImp(actionType.equals("1") ? 1 : 0);
            localTempEntry1.setTempNonetClick(actionType.equals("2") ? 1 : 0);
            localTempEntry1.setTempNonetUnlike(actionType.equals("4") ? 1 : 0);
            localTempEntry1.setTempDateTime(this.dateTime);
            LocalTempHelper.getInstance().addData(localTempEntry1);
        }
    }

    @Override
    public void onSuccess(String response, int id) {
        LoggerHolder.logger.log("SyncHttp", "success response:" + response);
        // Mirrors the no-network branch of onError for the network counters. The temp table is not
        // touched on success.
        LocalAdDataEntry localAdDataEntry = LocalAdDataHelper.getInstance().getDataById(uniqueId);
        if (localAdDataEntry != null) {
            int netImp = localAdDataEntry.getNetImp();
            int netClick = localAdDataEntry.getNetClick();
            int netUnLikeClick = localAdDataEntry.getNetUnLikeClick();
            if (actionType.equals("2")) {
                localAdDataEntry.setNetClick(++netClick);
            } else if (actionType.equals("1")) {
                localAdDataEntry.setNetImp(++netImp);
            } else if (actionType.equals("4")) {
                localAdDataEntry.setNetUnLikeClick(++netUnLikeClick);
            }
            localAdDataEntry.setDateTime(new Date());
            LocalAdDataHelper.getInstance().updateData(localAdDataEntry);
        }
    }
}
