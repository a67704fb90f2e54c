/*
 * Background task that fetches the push configuration from the server's getconfig endpoint and
 * applies it to the service. It posts the app version as JSON, keeps the raw reply in the shared
 * static pushToken, and on a code-200 reply saves the "config" and "timeconfig" parts through the
 * cache and PushUtils. It then reloads service.config and resets the alarm. Failed saves and
 * exceptions go to service.retryRequestConfig. A non-200 code instead posts handler message 8,
 * delayed by REQUEST_INTERVAL times the shared requestCount, so each failed attempt waits longer
 * than the one before.
 */
package com.lb.lbpushsdk;

import android.os.AsyncTask;
import android.util.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.lb.lbpushcommon.PushUtils;

class ConfigFetchTask extends AsyncTask {
    final PushNotifyService service;

    ConfigFetchTask(PushNotifyService pushnotifyservice) {
        service = pushnotifyservice;
    }
    
    @Override
    protected Object doInBackground(Object aobj[]) {

        Boolean ret = null;
        OkHttpClient client = new OkHttpClient();
        PushUtils.log("PushNotifyService", (new StringBuilder()).append("requestConfig=").append(PushNotifyService.pushToken).toString());
        PushUtils.log("PushNotifyService", (new StringBuilder()).append("alarmswitch=").append(PushNotifyService.alarmSwitch).toString());
        
        JSONObject jsonobject = new JSONObject();
        // If the version cannot be added, the body is sent as an empty JSON object and the request
        // still goes out.
        try {
            String version = PushUtils.getVersion(service);
            Log.i("PushNotifyService", "version="+version);
            jsonobject.put("version", version);
        } catch (JSONException jsonexception) {
            PushUtils.log("PushNotifyService", (new StringBuilder()).append("json ex =").append(jsonexception.getMessage()).toString());
        }
        String jsonString = jsonobject.toString();
        RequestBody reqBody = RequestBody.create(PushNotifyService.JSON, jsonString);
        Request request = null;
        Call call = null;
        Response response = null;
        
        try {
            // The shared counter grows on every attempt and is used as the backoff multiplier for
            // the code-other-than-200 path below; ConfigReceiver resets it to 0.
            PushNotifyService.requestCount++;
            request = new Request.Builder().
                url((new StringBuilder()).
                    append(PushUtils.getServerUrl(service.getApplicationContext())).append("/api/getconfig").toString()).
                post(reqBody).build();
            call = client.newCall(request);
            response = call.execute();
            // The raw reply body is kept in the shared static field and parsed from there; a body
            // that is not JSON throws and falls into the retry in the catch block.
            PushNotifyService.pushToken = response.body().string();
        
            PushUtils.log("PushNotifyService", (new StringBuilder()).append("result = ").append(PushNotifyService.pushToken).toString());
            
            JSONObject jsonobj = new JSONObject(PushNotifyService.pushToken);
           
            if(jsonobj == null){
                PushUtils.log("PushNotifyService", "request json null");
                service.retryRequestConfig();
                return ret;
            }
            
            // A reply with no "code" field counts as finished: nothing is applied, no retry is
            // made and the alarm is not reset.
            if(!jsonobj.has("code"))
                return Boolean.valueOf(true);
            
            JSONObject jsondata = null;
            String  jsonConfig = null;
            JSONObject jsonObject = null;
        
            int code = jsonobj.getInt("code");
            Log.i("PushNotifyService", "code="+code);
            if(code == 200) {
                jsondata = jsonobj.optJSONObject("data");
                if(jsondata == null){
                    PushUtils.log("PushNotifyService", (new StringBuilder()).append("jsondata json null").toString());
                    service.retryRequestConfig();
                    return ret;
                }
                
                // A failed config save retries and returns at once, so "timeconfig" is not applied
                // and the alarm is not reset on that reply.
                if(jsondata.has("config")){
                    jsonConfig = jsondata.getString("config");
                    PushUtils.log("PushNotifyService", "jsonConfig="+jsonConfig);
                    if(service.pushCache.saveConfig(jsonConfig,true)){
                        service.config = PushUtils.loadConfig(service);
                    } else{
                        service.retryRequestConfig();
                        return Boolean.valueOf(true);
                    }
                }
                
                if(jsondata.has("timeconfig")){
                    jsonObject = jsondata.optJSONObject("timeconfig");
                    PushUtils.log("PushNotifyService", "timeConfig="+jsonObject);
                    if(!PushUtils.saveTimeConfig(jsonObject,service,true)){
                        service.retryRequestConfig();
                        return Boolean.valueOf(true);
                    }
                    // Config is reloaded again after the time config is saved, so service.config
                    // reflects both parts of this reply.
                    service.config = PushUtils.loadConfig(service);
                }
                PushUtils.log("PushNotifyService", "setAlarmTime");
                // The alarm is reset only after a code-200 reply whose data was fully applied.
                service.setAlarmTime();
                
            } else {
                
                // Message 8 makes the handler call requestConfig again. For example, the third
                // attempt in a row waits 3 × REQUEST_INTERVAL milliseconds.
                service.handler.sendEmptyMessageDelayed(8, PushNotifyService.REQUEST_INTERVAL*PushNotifyService.requestCount);
            }
        } catch (Exception e1) {
        
            e1.printStackTrace();
            Log.e("PushNotifyService", "err : "+e1.getMessage());
            // Any failure, including network errors, a missing body or malformed JSON, ends in a
            // retry, and the task still returns true below.
            service.retryRequestConfig();
        }
        ret = Boolean.valueOf(true);
        return ret;
    }
}
