/*
 * Client-side wrapper around the remote AdService obtained statically from ServiceController. Each
 * method checks that the service is bound and forwards its call. Most catch RemoteException with a
 * stack trace, returning null where a value is expected. The Context constructor creates a
 * ServiceController and turns its connection and callback events into success, failure and
 * response messages on the ResponseInterface set through setAdJsonListener. The no-argument
 * constructor skips this, so such an instance gets no events and destory does nothing. Channel ids
 * sit in a static map shared by all instances, which is sent to the service with code 100 when set
 * and again before each ad load or app-info request.
 */
package com.obvitix.advert.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvitix.advert.sdk.entry.AppInfoEntry;
import com.obvitix.advert.sdk.policy.AdvertInterface;
import com.obvitix.advert.sdk.policy.ResponseInterface;
import com.obvitix.advert.sdk.policy.ServiceController;
import com.obvitix.advert.sdk.util.Console;
import com.obvitix.advert.sdk.util.GsonUtil;
import com.obvitix.advert.sdk.util.SecurityUtil;
import com.system.common.service.remote.AdService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertManager {

    /**
     * Static and replaced whole by setChannelId. It starts empty and, once set, always holds the
     * three channel keys, so it is never empty again and is sent again on every load.
     */
    private static Map mChannelMap = new HashMap();

    /**
     * Place used by the no-argument getAdJsonInfo and startLoadAd, and passed as the id when a
     * disconnect is reported.
     */
    String mPlaceId;

    private static final String TAG = AdvertManager.class.getSimpleName();

    public static final int DEFAULT_AD_NUMBER = 12;

    private ResponseInterface mResponseInterface;
    private ServiceController mServiceController;

    /**
     * Looked up again on every call rather than cached, so each method acts on the current service
     * state.
     */
    public static AdService getAdvertService() {
        return ServiceController.getService();
    }

    /**
     * All three relays drop the message when no ResponseInterface is set, so a listener set later
     * never sees earlier events.
     */
    public void ServiceSuccessed(int code, String str) {
        if(mResponseInterface != null) {
            mResponseInterface.sendSuccessMessage(code,str);
        }
    }

    public void ServiceFailed(int code, String id, String str) {
        if(mResponseInterface != null) {
            mResponseInterface.sendFailureMessage(code,id,str);
        }
    }

    public void CallBackResponse(String id, String str) {
        if(mResponseInterface != null) {
            mResponseInterface.sendResponseMessage(id,str);
        }
    }

    public void setAdJsonListener(ResponseInterface responseInterface) {
        mResponseInterface = responseInterface;
    }

    public void setPlaceId(String id) {
        mPlaceId = id;
    }

    /**
     * Events arrive only after the controller binds; set the ResponseInterface right after
     * construction to receive the connect message.
     */
    public AdvertManager(Context context) {
        mServiceController = new ServiceController(context);
        mServiceController.setServiceCallBackListener(new AdvertInterface.ServiceCallBackListener() {
            @Override
            public void onServiceConnected() {
                Console.log.d("book","onServiceConnected----");
                // A connect is reported as code 202 with no place id.
                ServiceSuccessed(202,"service connect...");
            }

            @Override
            public void onServiceDisconnected() {
                Console.log.d("book","onServiceDisconnected----");
                // A disconnect is reported as 404 against the current mPlaceId, which is null if
                // setPlaceId was never called.
                ServiceFailed(404,mPlaceId,"no service...");
            }

            @Override
            public void onCallBackSuccessed(String id, String json) {
                Console.log.d("book","onCallBackSuccessed----place:"+id);
                Console.log.d("book", "onCallBackSuccessed----response:" + json);
                // A null or empty place id is forwarded as the literal string "null", so receivers
                // always get a non-empty key.
                if (TextUtils.isEmpty(id)){
                    id = "null";
                }
                CallBackResponse(id,json);
            }

            @Override
            public void onCallBackFailed(String id, String message) {
                Console.log.d("book","onCallBackFailed----");
                // A failed callback is reported as 403 with the service's own message.
                ServiceFailed(403,id,message);
            }
        });
    }

    /**
     * No controller and no event hookup: only the static service is used, which is how AdRequest
     * builds its manager.
     */
    public AdvertManager() {
    }

    public String encryptUrl(String imei, String iccid, String url) {
        return SecurityUtil.encryptUrl(imei,iccid,url);
    }

    /**
     * Only the Context constructor creates a controller, so on other instances this does nothing.
     */
    public void destory() {
        if(mServiceController != null) {
            mServiceController.destory();
        }
    }

    /**
     * Unlike the other calls, this catches any Exception, so every failure yields null, as does an
     * unbound service.
     */
    public String getAdJsonInfo(String id){
        Console.log.d("book","getAdJsonInfo-->placeId:"+id);
        String str = null;
        if (getAdvertService() != null) {
            try {
                str = getAdvertService().getAdJsonInfo(id);
            } catch (Exception e){e.printStackTrace();}
        }
        return str;
    }

    public String getAdJsonInfo(){
        return getAdJsonInfo(mPlaceId);
    }

    public void reportNotLikeAd(String str) {
        if (getAdvertService() != null) {
            try {
                getAdvertService().reportNotLikeAd(str);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportAdImp(String str, int num) {
        if (getAdvertService() != null) {
            try {
                getAdvertService().reportAdImp(str, num);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateAdImp(String str, int num) {
        if (getAdvertService() != null) {
            try {
                getAdvertService().updateAdImp(str, num);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportAdIsFinished(String str) {
        if (getAdvertService() != null) {
            try {
                getAdvertService().reportAdIsFinished(str);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportAdOnClick(String str) {
        // Without braces the whole try is the body of the if, so an empty or null value is never
        // sent.
        if (getAdvertService() != null && !TextUtils.isEmpty(str))
        try {
            getAdvertService().reportAdOnClick(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reportPixelImp(String str) {
        Console.log.d(TAG,"reportPixelImp---------"+str);
        // Empty or null URL strings are skipped, and nothing is sent while the service is unbound.
        if (getAdvertService() != null && !TextUtils.isEmpty(str)) {
            try {
                getAdvertService().reportPixelImp(str);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no service is bound, when the response is null or empty, or when the
     * remote call throws. Otherwise Gson parses the JSON array into AppInfoEntry objects.
     */
    public List<AppInfoEntry> getAppOutgivingInfo(List<String> list, int num) {
        Console.log.d(TAG,"getAppOutgivingInfo---------");
        if (getAdvertService() != null) {
            try {
                // Channels set before the service was connected are sent first
                if(!mChannelMap.isEmpty()) {
                    // The map is not cleared afterwards, so it is sent again before every call.
                    getAdvertService().setChannelMap(100,mChannelMap);
                }
                String value = getAdvertService().getAppOutgivingInfo(list, num);
                Console.log.d(TAG,"Client-->response:"+value);
                return TextUtils.isEmpty(value) ? null : GsonUtil.getStringGson()
                        .fromJson(value,new TypeToken<List<AppInfoEntry>>() {}.getType());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Uses DEFAULT_AD_NUMBER, so num is 12.
     */
    public List<AppInfoEntry> getAppOutgivingInfo(List<String> list) {
        return getAppOutgivingInfo(list, DEFAULT_AD_NUMBER);
    }

    public void startLoadAd(String placeId,int num){
        Console.log.d("book","startLoadAd---------placeId:"+placeId);
        if(getAdvertService() != null) {
            try {
                // Same resend as in getAppOutgivingInfo, so the service holds the latest channels
                // before loading.
                if(!mChannelMap.isEmpty()) {
                    getAdvertService().setChannelMap(100,mChannelMap);
                }
                getAdvertService().startLoadAd(placeId, num);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Does nothing until setPlaceId has been called; after that it loads for that place with num
     * 12.
     */
    public void startLoadAd(){
        if (mPlaceId != null) {
            startLoadAd(mPlaceId, DEFAULT_AD_NUMBER);
        }
    }

    /**
     * With the service up, the map is sent at once. In either case it replaces any kept map,
     * so earlier kept values are lost. Null channel values are stored as null.
     */
    public void setChannelId(String c1,String c2,String c3){
        Map<String,String> map = new HashMap<>();
        map.put("channel1",c1);
        map.put("channel2",c2);
        map.put("channel3",c3);
        if (getAdvertService() != null) {
            // Stored before the remote call, so if that call throws, the new map is still sent
            // again on the next load.
            mChannelMap = map;
            try {
                getAdvertService().setChannelMap(100, map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Kept until the service is available
            mChannelMap = map;
        }
    }

    /**
     * Null means either no bound service or a failed remote call; AdRequest.getDeviceInfo turns
     * both into an empty map.
     */
    public Map getDeviceInfo(){
        if (getAdvertService() != null) {
            try {
                return getAdvertService().getDeviceInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
