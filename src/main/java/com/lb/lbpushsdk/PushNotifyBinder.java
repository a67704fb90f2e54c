/*
 * Binder that exposes the push service to client apps. Registration calls change the static
 * PushNotifyService.callbacks map under its own lock. Calls that may take time (removing an app,
 * receiving a push) run on new threads, while show and refresh requests are posted as messages to
 * service.handler, delayed by one second. Download-status updates go to the controller first and
 * then trigger showing pushes for that app. Config pushes replace service.config only when the
 * cache saves them.
 */
package com.lb.lbpushsdk;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;

import com.lb.aidl.IPushNotifyCallback;
import com.lb.aidl.PushNotifyServiceStub;
import com.lb.lbpushcommon.PushUtils;

class PushNotifyBinder extends PushNotifyServiceStub {

    final PushNotifyService service;

    PushNotifyBinder(PushNotifyService pushnotifyservice) {
        service = pushnotifyservice;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void registerCallback(String strApp, IPushNotifyCallback callback) {
        if (callback != null) {
            // The callbacks map is shared with unregisterCallback, so reads and writes to it
            // happen inside this lock.
            synchronized (PushNotifyService.callbacks) {
                PushUtils.log("PushNotifyService","registerCallback strApp="+strApp+",cb="+callback);
                RemoteCallbackList callbackList = (RemoteCallbackList) PushNotifyService.callbacks.get(strApp);
                if (callbackList == null) {
                    callbackList = new RemoteCallbackList();
                    PushNotifyService.callbacks.put(strApp, callbackList);
                }else{
                    // Before the new callback is added, the callbacks already in this app's list
                    // are unregistered inside a broadcast pass.
                    int size = callbackList.beginBroadcast();  
                    for(int i = 0; i < size; i++){
                        IPushNotifyCallback oldcb = (IPushNotifyCallback) callbackList.getBroadcastItem(0); // must always fetch the first one  
                        PushUtils.log("PushNotifyService","oldcb="+oldcb);
                        callbackList.unregister(oldcb);  
                    }  
                    callbackList.finishBroadcast(); 
                }
                callbackList.register(callback);
                // Message 2 carrying the app name makes the handler process that app's pushes.
                // When it runs, the handler drops other queued message-2s, so registrations close
                // together are handled once.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("appname", strApp);
                msg.setData(b);
                service.handler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    @Override
    public void unregisterCallback(String strApp, IPushNotifyCallback callback) {              
        if (callback != null) {
            PushUtils.log("PushNotifyService","unregisterCallback strApp="+strApp);
            synchronized (PushNotifyService.callbacks) {
                RemoteCallbackList callbackList = (RemoteCallbackList) PushNotifyService.callbacks
                        .get(strApp);
                if (callbackList != null) {
                    callbackList.unregister(callback);
                }

                if (callbackList != null) {
                    // The map entry is removed once its last callback is gone, so a later
                    // registerCallback builds a fresh list.
                    if (callbackList.getRegisteredCallbackCount() == 0) {
                        PushNotifyService.callbacks.remove(strApp);
                    }
                }
            }
        }
    }

    @Override
    public void removeApp(String appname) {
        // A new thread per call lets the binder call return without waiting for the dismissal.
        Thread taskThread = new Thread(new AppRemoveRunnable(this,appname));
        taskThread.start();
    }

    @Override
    public void showNotifications() {
        // Message 2 without an app name makes the handler call syncPushConfig instead of
        // processing one app.
        Message msg = Message.obtain();
        msg.what = 2;
        service.handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void receivePush(String content) {
        // Parsing and caching the push run on a new thread through PushContentRunnable, so the
        // caller is not blocked.
        Thread taskThread = new Thread(new PushContentRunnable(this,content)); 
        taskThread.start();
    }

    @Override
    public void refreshPushes() {
        Message msg = Message.obtain();
        // Message 10 makes the handler sort push infos, start downloads, then sync the push
        // config, since no app name is attached.
        msg.what = 10;
        service.handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void updateDownloadStatus(String appName, long pushId, boolean finished) {
        PushUtils.log("PushNotifyService", "updateDownloadStatus strApp="+appName+",pushid="+pushId+",status="+finished);
        // The controller hears about every status change, but pushes are shown only when the
        // download has finished.
        service.pushManager.onAppDownloadStatus(appName, pushId, finished);
        if(!finished)
            return;
        
        // The foreground app goes through showPushes. Any other app goes through showCachedPushes,
        // and only when it is not muted.
        if(appName.equals(PushUtils.getCurrentPackage(service.context))){
            service.showPushes(appName,pushId);
        }else if(!PushUtils.isAppMuted(service.context, appName)){
            service.showCachedPushes(appName, pushId);
        }
    }

    @Override
    public void pushMessage(String content) {
        // pushMessage is an alias for receivePush, as receiveMessage below is for pushConfig.
        receivePush(content);
    }

    @Override
    public void pushConfig(String content) {
        // If the save fails, the current service.config is kept unchanged.
        if (service.pushCache.saveConfig(content, true)) {
            service.config = PushUtils.loadConfig(service);
        }
    }

    @Override
    public void receiveMessage(String content) {
        pushConfig(content);
    }

    @Override
    public void onNetworkConnected() {
        // Message 11 makes the handler start downloading, without dropping other queued messages
        // of the same kind.
        service.handler.sendEmptyMessage(11);
    }
}
