/*
 * Receives the first load result for one placement and decides whether to report it to the service
 * at once or to start a second load. A response whose adPriority is 1 goes straight to the
 * service's success notification. Any other response starts a second loadAd through
 * AdLoadListener, which carries the response along. A failure also starts that second load, but
 * without a response.
 */
package com.system.common.service;

import com.system.common.service.load.AdLoadListener;
import com.system.common.service.load.LoadListener;
import com.system.common.service.util.LoggerHolder;

import org.json.JSONException;
import org.json.JSONObject;

class AdLoadCallbackImpl implements LoadListener {
    final AdMessageHandler messageHandler;
    final String placeId;
    /**
     * placeId is kept because the second load uses this stored id, not the id passed to the
     * callbacks.
     */
    AdLoadCallbackImpl(AdMessageHandler messageHandler,String placeId){
        this.messageHandler = messageHandler;
        this.placeId = placeId;
    }

    @Override
    public void onLoadSuccess(String placeId, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when the key is missing, so such a response takes the second-load
            // path.
            int priority = jsonObject.optInt("adPriority");
            LoggerHolder.logger.debug("AdLoadHandler", "onLoadSuccess--->response:" + response);
            LoggerHolder.logger.debug("AdLoadHandler", "onLoadSuccess--->priority:" + priority);


            if (1 == priority) {
                messageHandler.service.onAdLoadSuccess(placeId, response);
                return;
            }
            messageHandler.loaderManager.loadAd(this.placeId, new AdLoadListener(messageHandler.service, messageHandler.dataManager, response));
        }catch (JSONException e){
            e.printStackTrace();
        }


    }

        @Override
    public void onLoadFailed(String placeId, String error) {
        LoggerHolder.logger.debug("AdLoadHandler", "onLoadFailed--->error:" + error);
        messageHandler.loaderManager.loadAd(this.placeId, new AdLoadListener(messageHandler.service,messageHandler.dataManager));

    }

}
