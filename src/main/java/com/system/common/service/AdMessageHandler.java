/*
 * Runs each service request on the handler's thread, choosing the work by msg.what. Code 11111
 * reloads a placement and routes the result through AdLoadCallbackImpl. Codes 22222 to 66666 pass
 * a uniqueId from the message bundle to the reporter. 77777 sends a pixel value and 12139 sends a
 * JSON report taken from msg.obj. 12138 and 88888 both load a placement with no listener and
 * differ only in where the id is carried. Any other code is ignored.
 */
package com.system.common.service;

import android.os.Handler;
import android.os.Message;

import com.system.common.service.report.AdReporter;
import com.system.common.service.util.LoggerHolder;

import java.util.Map;

/**
 * MessageHandle 处理器 对消息的处理发出的消息
 *
 */
public  class AdMessageHandler extends Handler {
    final AdvertIntentService service;
    final AdLoaderManager loaderManager;
    final AdDataManager dataManager;
    /**
     * Also read directly by BootReceiver when it is built.
     */
    final AdReporter impressionTracker ;
    /**
     * 构造方法
     *
     * @param service
     * @param loaderManager
     * @param dataManager
     * @param impressionTracker
     */
    public AdMessageHandler(AdvertIntentService service, AdLoaderManager loaderManager, AdDataManager dataManager, AdReporter impressionTracker) {
        this.service = service;
        this.loaderManager = loaderManager;
        this.dataManager = dataManager;
        this.impressionTracker = impressionTracker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11111: {
                // Placement ids for this code come from the bundle, while code 12138 takes them
                // from msg.obj.
                String placeId = msg.getData().getString("placeId");
                requestPlace(placeId);
            }
            break;
            case 22222: {
                String uniqueId_imp = msg.getData().getString("uniqueId");
                impressionTracker.reportImpression(uniqueId_imp);
            }
            break;
            case 33333: {
                String uniqueId_click = msg.getData().getString("uniqueId");
                impressionTracker.reportClick(uniqueId_click);
            }
            break;
            case 44444: {
                String uniqueId_finish = msg.getData().getString("uniqueId");
                impressionTracker.markFinished(uniqueId_finish);
            }
            break;
            case 55555: {
                String uniqueId_unlike = msg.getData().getString("uniqueId");
                impressionTracker.reportUnlike(uniqueId_unlike);
            }
            break;
            case 66666: {
                String uniqueId_reportImpCount = msg.getData().getString("uniqueId");
                // getInt gives 0 when the "imp" key is missing.
                int imp = msg.getData().getInt("imp");
                impressionTracker.reportImpCount(uniqueId_reportImpCount, imp);

            }
            break;
            case 77777: {
                String pixelImp = msg.getData().getString("pixelImp");
LoggerHolder.logger.debug("imp","handler--->pixelImp:"+pixelImp);
                impressionTracker.reportPixel(pixelImp);//像素
            }
            break;
            case 12138:{
                // BootReceiver sends this code with the placement id stored in msg.obj.
                String placeId = (String) msg.obj;
                // A null listener means no success or failure reaches the service's bound
                // callbacks.
                loaderManager.loadAd(placeId, null);
            }
            break;
            case 88888:{
                String placeId = msg.getData().getString("placeId");
                loaderManager.loadAd(placeId, null);
            }
            break;
            case 12139:{
                // The report string travels in msg.obj and not in the bundle.
                String jsonReport = (String)msg.obj;
                impressionTracker.submitReport(jsonReport);
            }
            break;
            default:
                break;
        }
    }

    private void requestPlace(String placeId) {
        // Uses reloadAd, unlike the loadAd codes, and passes a callback tied to this handler so
        // the result can reach the service.
        loaderManager.reloadAd(placeId, new AdLoadCallbackImpl(this,placeId));
    }

    public Map  getCachedData(){
        return dataManager.getDeviceInfo();
    }

}
