/*
 * Groups the callback contracts used by the ad SDK. ServiceController drives
 * ServiceCallBackListener with connection events and the remote service's results. The other
 * interfaces are contracts for image loading, URL clicks and ad reporting.
 */
package com.obvitix.advert.sdk.policy;

import java.util.Map;

public interface AdvertInterface {

    public interface ServiceCallBackListener {

        /**
         * service connected
         */
        void onServiceConnected();

        /**
         * service disconnect
         */
        void onServiceDisconnected();


        /**
         * ServiceController passes the request URL as key.
         */
        void onCallBackSuccessed(String key, String response);

        void onCallBackFailed(String key, String message);

    }

    public interface AdImageLoad {


        /**
         *  when the image load successed
         */
        void onImageLoadSuccessed();

        /**
         * when the image load failed
         */
        void onImageLoadFailed();

    }


    public interface AdUrlCilckListener {

        void onUrlClick(String url);
    }


    public interface AdListener {

        void startLoadAd(String ad_category,int limit);

        void onReportUnLikeAd(String adId);

        void onReportPixelImp(String AdCodeStr);

        void onReportAdClick(String AdCodeStr);

        void onReportAdImp(String AdCodeStr,int model);

        void onMarkFinishAd(String AdCodeStr);

        void onUpdateAdImp(String adId,int happen);

        /**
         * Returns a raw Map.
         */
        Map getDeviceInfo();

        String getAdInfoJson(String adId);

    }
}
