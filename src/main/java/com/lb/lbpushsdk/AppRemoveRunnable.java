/*
 * Runnable that dismisses one app's push on a worker thread, reaching the service through the
 * binder that created it.
 */
package com.lb.lbpushsdk;

class AppRemoveRunnable implements Runnable {
    final PushNotifyBinder binder;
    final String appName;

    AppRemoveRunnable(PushNotifyBinder pushnotifybinder, String appName){
        binder = pushnotifybinder;
        this.appName = appName;
    }

    @Override
    public void run() {
        binder.service.dismissPush(appName);
    }
}
