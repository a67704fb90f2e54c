/*
 * Fetches a registration token in the background using the project number from resourceHelper. On
 * success it stores the token, clears the need-register flag and the static registering flag,
 * drops any queued retry message 1 and schedules the periodic check. On IOException it posts
 * message 1 with a delay of registerTryNum times 10 s, for up to 5 tries, then resets the counter.
 */
package com.lb.lbpushsdk;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.lb.lbpushcommon.PushUtils;

import java.io.IOException;

class TokenRegisterTask extends AsyncTask<Object, Void, Boolean> {

    final MessageReceivingService service;

    TokenRegisterTask(MessageReceivingService service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        InstanceID instanceID = InstanceID
                .getInstance(service.getApplicationContext());

        PushUtils.log("MessageReceivingService", "mRegisterTryNum = " + MessageReceivingService.registerTryNum);
        try {
            // Incremented before the call, so the first failure retries after 10 s and the fifth
            // after 50 s; the sixth failure resets the count to 0 with no retry.
            MessageReceivingService.registerTryNum++;

            String token = instanceID.getToken(
                    service.resourceHelper.getString("push_project_number"), "GCM",
                    null);
            PushUtils.log("MessageReceivingService", "instanceID.getToken received");
            PushUtils.setNeedRegister(service.getApplicationContext(), false);
            PushUtils.setRegistrationToken(service.getApplicationContext(), token);

            MessageReceivingService.registering = false;
            // Removes any pending retry so a successful registration is not repeated.
            service.pushHandler.removeMessages(1);
            service.schedulePeriodicCheck();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MessageReceivingService", "getToken err=" + e.getMessage()
                    + ",mRegisterTryNum=" + MessageReceivingService.registerTryNum + ",REGISTERMAXTRY=5");
            // Try again after some time.
            if (MessageReceivingService.registerTryNum <= 5) {
                PushUtils.log("MessageReceivingService", "try register again after some time");
                service.pushHandler.sendEmptyMessageDelayed(1,
                        MessageReceivingService.registerTryNum * 10000);

            } else {
                MessageReceivingService.registerTryNum = 0;
            }

        }

        // Returns true whether or not the token was obtained.
        return true;
    }
}
