/*
 * Runnable that shows every cached push of one app through the service, passing -1 as the push id.
 */
package com.lb.lbpushsdk;

class AppNotifyRunnable implements Runnable {

    final PushNotifyService service;
    final String appName;
    
    AppNotifyRunnable(PushNotifyService pushnotifyservice, String appName){
    service = pushnotifyservice;
    this.appName = appName;
    }

    @Override
    public void run() {
        service.showCachedPushes(appName,-1);
    }
}
