/*
 * Runnable that logs raw push content and hands it to the service's receivePush, so the binder can
 * do this off the calling thread.
 */
package com.lb.lbpushsdk;

import com.lb.lbpushcommon.PushUtils;

class PushContentRunnable implements Runnable {
    final PushNotifyBinder binder;
    final String content;

    PushContentRunnable(PushNotifyBinder pushnotifybinder, String content){
        binder = pushnotifybinder;
        this.content = content;
    }

    @Override
    public void run() {
        PushUtils.log("PushNotifyService", "strPushContent=" + content);
        binder.service.receivePush(content);
    }
}
