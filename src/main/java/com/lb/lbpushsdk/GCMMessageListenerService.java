/*
 * Forwards every incoming GCM data bundle unchanged to MessageReceivingService.dispatchMessage and
 * ignores the sender id.
 */
package com.lb.lbpushsdk;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives GCM data messages (keys message, pushconfig, forbid) and relays them to the push
 * service.
 */
public class GCMMessageListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        MessageReceivingService.dispatchMessage(this, data);
    }
}
