/*
 * Binds the remote push-notify interface for MessageReceivingService. When the binding completes,
 * it stores the proxy in a static field and replays every message queued in the shared
 * pendingMessages list, routing each one by whether it parses as a push. It then empties the list.
 * On disconnect it clears the field.
 */
package com.lb.lbpushsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lb.aidl.PushNotifyServiceStub;
import com.lb.lbpushcommon.PushUtils;

class MessageServiceConnection implements ServiceConnection {

    final MessageReceivingService service;

    MessageServiceConnection(MessageReceivingService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {

        // Assigned before the queue is drained so the replay loop below can call it; it is a
        // static field of MessageReceivingService, not per connection.
        MessageReceivingService.pushNotifyService = PushNotifyServiceStub.asInterface(iservice);
        // deliver the messages that arrived before the connection was made
        synchronized (MessageReceivingService.pendingMessages) {
            // The list's lock is held for the whole replay and the clear, so nothing else
            // synchronizing on it can add or read entries in between.
            for (int i = 0; i < MessageReceivingService.pendingMessages.size(); i++) {
                try {
                    String pushParams = (String) MessageReceivingService.pendingMessages.get(i);
                    // Strings that parsePushInfo accepts go to receivePush; anything else,
                    // including unparsable JSON, goes to receiveMessage.
                    if (PushUtils.parsePushInfo(pushParams) != null)
                        MessageReceivingService.pushNotifyService.receivePush(pushParams);
                    else
                        MessageReceivingService.pushNotifyService.receiveMessage(pushParams);
                } catch (RemoteException e) {
                    // A failed remote call is only logged; the entry is still removed by the clear
                    // below and is not retried.
                    e.printStackTrace();
                    Log.e("MessageReceivingService", "onServiceConnected re = " + e.toString());
                }
            }
            MessageReceivingService.pendingMessages.clear();
        }
        PushUtils.log("MessageReceivingService", "ILBPushInterface connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MessageReceivingService.pushNotifyService = null;
    }
}
