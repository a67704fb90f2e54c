/*
 * Timer task that uploads the device's registration token and client id to the server's token
 * endpoint. Each run rereads both values into fields of the receiving service, and a run sends
 * nothing while either is missing. On a code-200 reply it marks the token as uploaded and cancels
 * itself. Other replies and IO or JSON failures are only logged, which leaves the task scheduled.
 */
package com.lb.lbpushsdk;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.lb.lbpushcommon.PushUtils;

class UploadTokenTask extends TimerTask {
    final MessageReceivingService service;

    UploadTokenTask(MessageReceivingService msgreceivingservice) {
        service = msgreceivingservice;
    }

    @Override
    public void run() {
        // Both values are read again on every run, so a token that shows up after scheduling is
        // picked up by a later run.
        service.registrationId = PushUtils.getRegistrationToken(service.getApplicationContext());
        service.lastPushConfig = PushUtils.getClientId(service.getApplicationContext());
        PushUtils.log("MessageReceivingService", (new StringBuilder()).append("mToken=").
            append(service.registrationId).append("mClientId=").append(service.lastPushConfig).toString());
        PushUtils.log("MessageReceivingService", (new StringBuilder()).append("app packagename=").append(service.getApplicationContext().getPackageName()).toString());
        // An empty token or a blank client id ends this run without a request; the timer can try
        // again later.
        if(service.registrationId == null || service.registrationId.length() <= 0 || service.lastPushConfig == null || service.lastPushConfig.trim().length() == 0)
            return;
        JSONObject jsonobject = new JSONObject();
        
        try {
            jsonobject.put("token", service.registrationId);
            jsonobject.put("clientId", service.lastPushConfig);
            jsonobject.put("application", service.getApplicationContext().getPackageName());
        } catch (JSONException jsonexception) {
            PushUtils.log("MessageReceivingService", (new StringBuilder()).append("e:").append(jsonexception.getMessage()).toString());
            jsonexception.printStackTrace();
        }
        
        OkHttpClient client = new OkHttpClient();
        String jsonString = jsonobject.toString();
        PushUtils.log("MessageReceivingService", (new StringBuilder()).append("push jsonString = ").append(jsonobject).toString());
        
        RequestBody reqBody = RequestBody.create(MessageReceivingService.JSON_MEDIA_TYPE, jsonString);
        
        Request request = null;
        // Building the request fails for a server URL that OkHttp cannot parse; that run is
        // abandoned after logging.
        try {
            request = new Request.Builder().
                url((new StringBuilder()).append(PushUtils.getServerUrl(service.getApplicationContext())).append("/api/token").toString()).
                post(reqBody).build();
        } catch (Exception exception) {
            PushUtils.log("MessageReceivingService", (new StringBuilder()).append("error:").append(exception.getMessage()).toString());
            return;
        }
        Call call = null;
        Response response = null;
        
        try {
            call = client.newCall(request);
            if(call == null) {
                PushUtils.log("MessageReceivingService", "call is null ,return");
            } else {
                response = call.execute();
                if(response == null) {
                    PushUtils.log("MessageReceivingService", "response is null ,return");
                } else {
                    String s = response.body().string();
                    JSONObject jsonobj = new JSONObject(s);
                    // A reply without "code" is treated as neither success nor failure: nothing is
                    // logged as a result and the task stays scheduled.
                    if(jsonobj.has("code")) {
                        PushUtils.log("MessageReceivingService", (new StringBuilder()).append("result = ").append(s).toString());
                        int code = jsonobj.getInt("code");
                        if(code == 200) {
                            Log.d("MessageReceivingService", "upload server success");
                            // Success is recorded in two ways, the service callback and the stored
                            // "true" flag, before cancel() stops further runs of this TimerTask.
                            PushUtils.onTokenUploaded(service);
                            PushUtils.setTokenUploaded(service.getApplicationContext(), "true");
                            cancel();
                        } else {
                            // On failure the task is not cancelled, so a repeating schedule
                            // uploads again on its next run.
                            Log.d("MessageReceivingService", "upload server fail");
                        }
                    }
                }
            }
        } catch (IOException ioexception) {
            PushUtils.log("MessageReceivingService", (new StringBuilder()).append("IO error:").append(ioexception.getMessage()).toString());
            ioexception.printStackTrace();
        } catch(JSONException jsonexception) {
            PushUtils.log("MessageReceivingService", (new StringBuilder()).append("json error:").append(jsonexception.getMessage()).toString());
            jsonexception.printStackTrace();
        }
        
    }
}
