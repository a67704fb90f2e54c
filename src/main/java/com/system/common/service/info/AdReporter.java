/*
 * Singleton that builds the device fields sent with ad requests. collectDeviceMap gives the
 * fixed-key map. postAdRequest serializes that map together with AdvertIntentService.responseCache
 * and the placement into one JSON string.
 */
package com.system.common.service.info;

import android.content.Context;

import com.google.gson.Gson;
import com.system.common.service.AdvertIntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * Device data for ad requests: the map that fills the {mac}, {imei}, {andid} and {gid} URL
 * placeholders and the body of the load requests.
 */
public class AdReporter {

    private static volatile AdReporter instance;
    private final DeviceInfo deviceInfo;

    /**
     * Keeps only the application context, so the singleton never holds on to an Activity.
     */
    private AdReporter(Context context) {
        deviceInfo = new DeviceInfo(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static AdReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every value is a String, "" where the device does not give it to apps (the MAC address, the
     * IMEI, the advertising id), since a null value stops the URL placeholders from being filled.
     */
    public Map<String, String> collectDeviceMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mac", "");
        map.put("imei", "");
        map.put("andid", deviceInfo.getAndroidId());
        map.put("gid", "");
        return map;
    }

    /**
     * Body of load/1002 and load/1003: the place, the ad type, the device map and the channels the
     * client set.
     */
    public String postAdRequest(String placeId, int adType) {
        // Put order decides which value wins: responseCache entries overwrite device keys with the
        // same name, and placeId and adType overwrite both. For example, placeId "p1" with adType
        // 2 yields "placeId":"p1" and the number "adType":2 in the body. Key order is not fixed,
        // because HashMap keeps none.
        Map<String, Object> body = new HashMap<String, Object>(collectDeviceMap());
        body.putAll(AdvertIntentService.responseCache);
        body.put("placeId", placeId);
        body.put("adType", adType);
        return new Gson().toJson(body);
    }
}
