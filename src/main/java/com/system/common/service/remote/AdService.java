/*
 * Lists what an ad client calls on the service: callback registration, reading a placement's ad
 * JSON, starting a load, and reports keyed by the ad's uniqueId for impressions, clicks, dislikes
 * and finished ads, plus pixel URLs. AdvertBinder implements each by forwarding to one of its own
 * abstract methods.
 */
package com.system.common.service.remote;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * What ad clients call on the ad service.
 */
public interface AdService {

    boolean registerCallback(AdCallback callback) throws RemoteException;

    boolean unregisterCallback(AdCallback callback) throws RemoteException;

    String getAdJsonInfo(String placeId) throws RemoteException;

    void startLoadAd(String placeId, int num) throws RemoteException;

    void reportAdImp(String uniqueId, int remaining) throws RemoteException;

    /**
     * remaining is passed on to AdvertBinder.reportImpression, which stores it as the ad's
     * remaining impressions.
     */
    void updateAdImp(String uniqueId, int remaining) throws RemoteException;

    void reportAdIsFinished(String uniqueId) throws RemoteException;

    void reportAdOnClick(String uniqueId) throws RemoteException;

    void reportNotLikeAd(String uniqueId) throws RemoteException;

    void reportPixelImp(String url) throws RemoteException;

    void setChannelMap(int msgId, Map map) throws RemoteException;

    String getAppOutgivingInfo(List<String> placeIds, int num) throws RemoteException;

    Map getDeviceInfo() throws RemoteException;
}
