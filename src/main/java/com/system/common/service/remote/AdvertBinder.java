/*
 * The in-process Binder for the ad service: asInterface hands a client back this same object, and
 * each AdService method is a one-line forward to an abstract method the concrete service
 * implements, so that class only writes the abstract ones. The pairing does not follow the names:
 * impressions, dislikes and finished ads land in reportDownload, reportInstall and reportOpen, and
 * getDeviceInfo returns getConfig. Arguments pass through unchanged apart from the click position.
 */
package com.system.common.service.remote;

import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

/**
 * The ad service's Binder. The service runs in the app's process, so clients get this object
 * itself; each client call is handed to the service method that does that job.
 */
public abstract class AdvertBinder extends Binder implements AdService {

    /**
     * Works only within the process: an IBinder that is an AdService is cast back, and anything
     * else, null included, gives null.
     */
    public static AdService asInterface(IBinder binder) {
        return binder instanceof AdService ? (AdService) binder : null;
    }

    public abstract String getAppOutgivingInfo(List<String> placeIdList, int localCount);

    public abstract String getPlacesAds(List<String> placeIdList);

    public abstract String getPlaceData(String rspId);

    public abstract String getPlaceJson(String placeId);

    public abstract Map getConfig();

    public abstract String getStatusInfo(int statusCode, String errMsg, String expendInfo);

    public abstract void reportPixel(String url);

    /** An impression: the first creates the local counter, later ones are sent. */
    public abstract void reportDownload(String uniqueId);

    public abstract void requestAds(String placeId, int localCount);

    /** The user does not like the ad. */
    public abstract void reportInstall(String uniqueId);

    /** The ad has used up its impressions. */
    public abstract void reportOpen(String uniqueId);

    /** Stores the remaining impressions. */
    public abstract void reportImpression(String uniqueId, int position);

    public abstract void reportClick(String uniqueId, int position);

    public abstract void updateConfig(int msgId, Map data);

    @Override
    public String getAdJsonInfo(String placeId) {
        return getPlaceJson(placeId);
    }

    @Override
    public void startLoadAd(String placeId, int num) {
        requestAds(placeId, num);
    }

    @Override
    public void reportAdImp(String uniqueId, int remaining) {
        // Only uniqueId goes on; per reportDownload's contract the first impression of an ad
        // creates its local counter and later ones are sent.
        reportDownload(uniqueId);
    }

    @Override
    public void updateAdImp(String uniqueId, int remaining) {
        // The remaining count arrives in reportImpression's parameter named position.
        reportImpression(uniqueId, remaining);
    }

    @Override
    public void reportAdIsFinished(String uniqueId) {
        reportOpen(uniqueId);
    }

    @Override
    public void reportAdOnClick(String uniqueId) {
        // A click is always forwarded with position 0.
        reportClick(uniqueId, 0);
    }

    @Override
    public void reportNotLikeAd(String uniqueId) {
        // A dislike is routed to reportInstall, whose contract describes it.
        reportInstall(uniqueId);
    }

    @Override
    public void reportPixelImp(String url) {
        reportPixel(url);
    }

    @Override
    public void setChannelMap(int msgId, Map map) {
        updateConfig(msgId, map);
    }

    @Override
    public Map getDeviceInfo() {
        return getConfig();
    }
}
