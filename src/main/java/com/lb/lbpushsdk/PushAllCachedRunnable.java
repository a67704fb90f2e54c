/*
 * Runnable that walks every app in the push cache and shows its pushes. The foreground app goes
 * through showPushes and every other app through showCachedPushes, both with -1 as the push id.
 */
package com.lb.lbpushsdk;

import android.support.v4.util.ArrayMap;

import com.lb.lbpushcommon.PushUtils;

class PushAllCachedRunnable implements Runnable {
    final PushNotifyService service;

    PushAllCachedRunnable(PushNotifyService pushnotifyservice){
        service = pushnotifyservice;
    }

    @Override
    public void run() {
        ArrayMap lists = service.pushCache.getCachedPushes();
        if (lists == null)
            return;

        // The loop works on a copy of the map, so changes made to the cache while pushes are being
        // shown do not shift the indexes it walks.
        ArrayMap appLists = new ArrayMap(lists);
        System.currentTimeMillis();
        int i = 0;
        int iCnt = appLists.size();
        PushUtils.log("PushNotifyService", "pushAllAppCachedNotification app cnt=" + iCnt);
        for (i = 0; i < iCnt; i++) {
            String strApp = (String) appLists.keyAt(i);
            PushUtils.log("PushNotifyService", "strApp=" + strApp);
            if(strApp.equals(PushUtils.getCurrentPackage(service.context))){
                service.showPushes(strApp,-1);
            }else{
                service.showCachedPushes(strApp,-1);
            }
        }

    }

}
