/*
 * Singleton, built from the first context passed, that turns one ad event into the JSON body of
 * the collect report.
 */
package com.system.common.service.info;

import android.content.Context;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the body of the collect report for one ad event.
 */
public class AppInfoReporter {

    private static volatile AppInfoReporter instance;
    private final DeviceInfo deviceInfo;

    private AppInfoReporter(Context context) {
        deviceInfo = new DeviceInfo(context.getApplicationContext());
    }

    public static AppInfoReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoReporter.class) {
                if (instance == null) {
                    instance = new AppInfoReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the same DeviceInfo the report uses, so callers read device facts from one place.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String toReportJson(String uniqueId, String placeId, String adId, String offerId, String appId,
                               String categoryId, String actionType, String ver, String finish, String currTime) {
        // LinkedHashMap keeps insertion order, so the JSON lists keys exactly as they are put
        // here, with androidId last. By default, Gson leaves out null map values, so a null
        // argument drops its key from the body.
        Map<String, String> report = new LinkedHashMap<String, String>();
        report.put("uniqueId", uniqueId);
        report.put("placeId", placeId);
        report.put("adId", adId);
        report.put("offerId", offerId);
        report.put("appId", appId);
        report.put("categoryId", categoryId);
        report.put("actionType", actionType);
        report.put("ver", ver);
        report.put("finish", finish);
        report.put("currTime", currTime);
        report.put("androidId", deviceInfo.getAndroidId());
        return new Gson().toJson(report);
    }
}
