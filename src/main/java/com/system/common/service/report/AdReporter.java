/*
 * Queues ad events (impressions, clicks, dislikes, impression totals, finish marks, tracking
 * pixels and finished-ad summaries) onto a cached thread pool. On the pool thread, per-event task
 * objects read the stored id relation and local ad rows, then call back into reportWithDefaults or
 * postJson. Live uploads go through HttpApi.collect with a ReportCallback, which updates the
 * network or no-network counters and caches failures in the local temp table. reportNoNetworkData
 * later replays those cached counts through reportAdEventWithContext, whose DeleteTempCallback
 * removes the temp row once the server accepts it. Every instance shares the static deviceId with
 * PixelTask.
 */
package com.system.common.service.report;

import android.content.Context;
import android.text.TextUtils;

import com.system.common.service.AdDataManager;
import com.system.common.service.dao.IdRelationEntry;
import com.system.common.service.dao.IdRelationHelper;
import com.system.common.service.dao.LocalTempEntry;
import com.system.common.service.dao.LocalTempHelper;
import com.system.common.service.info.AppInfoReporter;
import com.system.common.service.info.DeviceInfo;
import com.system.common.service.util.HttpApi;
import com.system.common.service.util.LoggerHolder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdReporter {
    private static final String TAG = AdReporter.class.getSimpleName();
    final Context context;
    final AdDataManager dataStore;
    /**
     * Static, so all instances and PixelTask read one value, and the most recently constructed
     * reporter decides it.
     */
    static String deviceId;
    private final String appKey;
    /**
     * A cached pool runs queued tasks concurrently, so no ordering between two events for the same
     * uniqueId is guaranteed.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public AdReporter(Context context, AdDataManager dataStore, String key) {
        this.context = context;
        this.dataStore = dataStore;
        this.appKey = key;
        // The user agent string becomes the deviceId argument of every HttpApi call made from this
        // package.
        deviceId = DeviceInfo.getUserAgent(context);
    }

    /**
     * The value travels through PostJsonTask's json field into postJson, where it is used as the
     * url argument.
     */
    public void submitReport(String url) {
        executor.execute(new PostJsonTask(this, url));
    }

    public void reportImpression(String uniqueId) {
        executor.execute(new ImpressionTask(this, uniqueId));
    }

    public void reportUnlike(String uniqueId) {
        executor.execute(new UnlikeClickTask(this, uniqueId));
    }

    public void reportImpCount(String uniqueId, int count) {
        executor.execute(new ImpCountTask(this, uniqueId, count));
    }

    public void reportClick(String uniqueId) {
        executor.execute(new ClickTask(this, uniqueId));
    }

    public void markFinished(String uniqueId) {
        executor.execute(new FinishTask(this, uniqueId));
    }

    /**
     * Logged before the empty check, so empty urls still show up in the log, but no task is queued
     * for them.
     */
    public void reportPixel(String url) {
        LoggerHolder.logger.log("imp", "pixelImp:" + url);
        if (!TextUtils.isEmpty(url)) {
            executor.execute(new PixelTask(this, url));
        }
    }

    /**
     * Runs on a pool thread. dataStore.reportFinishedAds builds the payload from the url and the
     * Android ID. Nothing is sent when the url or the resulting payload is empty.
     */
    final void postJson(String url) {
        if (!TextUtils.isEmpty(url)) {
            AppInfoReporter appInfoReporter = AppInfoReporter.getInstance(this.context);
            String androidId = appInfoReporter.getDeviceInfo().getAndroidId();
            String jsonData = this.dataStore.reportFinishedAds(url, androidId);
            LoggerHolder.logger.log("report", "postJson:" + jsonData);
            if (!TextUtils.isEmpty(jsonData)) {
                HttpApi.reportAdFinish(jsonData, appKey, deviceId);
            }
        }
    }


    /**
     * Fills ver with "1", finish with "true" and currTime with the current epoch millis. The task
     * classes pass action "1" from ImpressionTask, "2" from ClickTask and "4" from
     * UnlikeClickTask.
     */
    public void reportWithDefaults(String uniqueId, String placeId, String adId, String offerId, String appId,
                                   String categoryId, String actionType) {
        this.reportAdEvent(uniqueId, placeId, adId, offerId, appId, categoryId, actionType, "1", "true", String.valueOf(System.currentTimeMillis()));
    }

    public void reportAdEvent(String uniqueId, String placeId, String adId, String offerId, String appId,
                              String categoryId, String actionType, String ver, String finish, String currTime) {
        // Events without an id or an action type are dropped silently, so no callback runs and no
        // counters change.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(actionType)) {
            return;
        }
        AppInfoReporter appInfoReporter = AppInfoReporter.getInstance(this.context);
        String reportContent = appInfoReporter.toReportJson(uniqueId, placeId, adId, offerId, appId, categoryId, actionType, ver, finish, currTime);
        LoggerHolder.logger.log("SyncHttp", "report:" + reportContent);
        // The callback gets the same action type and timestamp so that a failed upload can be
        // cached under them for a later replay.
        HttpApi.collect(reportContent, appKey, deviceId, new ReportCallback(this, uniqueId, actionType, currTime));
    }

    /**
     * Used for replays. The ver slot carries the cached count rather than a version, and success
     * deletes the whole temp row for uniqueId instead of adjusting counters.
     */
    public void reportAdEventWithContext(Context context, String uniqueId, String placeId, String adId, String offerId, String appId,
                                         String categoryId, String actionType, String ver, String finish, String currTime) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(actionType)) {
            return;
        }

        AppInfoReporter appInfoReporter = AppInfoReporter.getInstance(context);
        String reportContent = appInfoReporter.toReportJson(uniqueId, placeId, adId, offerId, appId, categoryId, actionType, ver, finish, currTime);
        LoggerHolder.logger.log("SyncHttp", "report:" + reportContent);
        // On failure the temp row stays in place, so the next replay sends it again.
        HttpApi.collect(reportContent, appKey, deviceId, new DeleteTempCallback(this, uniqueId));
    }

    /**
     * Each temp row can produce up to three uploads, one per nonzero counter. All of them are
     * stamped with the row's stored time and finish "false".
     */
    public void reportNoNetworkData(Context context) {
        LoggerHolder.logger.log("refresh", "reportNoNetworkData-------");
        List<LocalTempEntry> localTempEntryList = LocalTempHelper.getInstance().getAllData();

        if (localTempEntryList != null && localTempEntryList.size() > 0) {
            for (int i = 0; i < localTempEntryList.size(); i++) {
                LocalTempEntry localTemp = localTempEntryList.get(i);
                String currTime = localTemp.getTempDateTime();

                int tempNonetImp = localTemp.getTempNonetImp();
                int tempNonetClick = localTemp.getTempNonetClick();
                int tempNonetUnlike = localTemp.getTempNonetUnlike();
                String uniqueId = localTemp.getUniqueId();
                // Rows whose id relation no longer exists are skipped and stay in the temp table.
                IdRelationEntry idRelationEntry = IdRelationHelper.getInstance().getDataById(uniqueId);
                if (idRelationEntry != null) {
                    String placeId = idRelationEntry.getPlaceId();
                    String adId = idRelationEntry.getAdId();
                    String offerId = idRelationEntry.getOfferId();
                    String appId = idRelationEntry.getAppId();
                    String categoryId = idRelationEntry.getCateId();
                    if (tempNonetImp > 0) {
                        // Every upload for a row carries its own DeleteTempCallback, and whichever
                        // succeeds first deletes the entire row.
                        this.reportAdEventWithContext(context, uniqueId, placeId, adId, offerId, appId, categoryId, "1", String.valueOf(tempNonetImp), "false", currTime);
                    }
                    if (tempNonetClick > 0) {
                        this.reportAdEventWithContext(context, uniqueId, placeId, adId, offerId, appId, categoryId, "2", String.valueOf(tempNonetClick), "false", currTime);
                    }
                    if (tempNonetUnlike > 0) {
                        this.reportAdEventWithContext(context, uniqueId, placeId, adId, offerId, appId, categoryId, "4", String.valueOf(tempNonetUnlike), "false", currTime);
                    }
                }
            }
        }


    }


}
