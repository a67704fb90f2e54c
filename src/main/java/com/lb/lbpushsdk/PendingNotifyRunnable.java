/*
 * Runnable that goes through one app's cached pushes and shows the ones that may appear now.
 * Expired entries are reported with "G" and deleted. Entries blocked by the no-show time, a
 * wifi-only flag, an unfinished download, the screen being off or a muted target app stay cached
 * for a later pass. Shown entries are dispatched through the service and recorded in the cache.
 * All deletions are applied after the scan.
 */
package com.lb.lbpushsdk;

import android.util.Log;

import java.util.ArrayList;

import com.lb.lbpushcommon.CachedPush;
import com.lb.lbpushcommon.PushAlert;
import com.lb.lbpushcommon.PushEvent;
import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;

class PendingNotifyRunnable implements Runnable {
    final PushNotifyService service;

    final String appName;
    final long pushId;

    PendingNotifyRunnable(PushNotifyService pushnotifyservice,String appName,long pushId){
    service = pushnotifyservice;
    this.appName = appName;
    this.pushId  = pushId;
    }

    @Override
    public void run() {
        // A null list means the app has nothing cached, and the method returns before any work.
        ArrayList pushList = NotificationController.getInstance().getAppCachedPushes(appName);

        // The current time is in whole minutes so it can be compared with the expiry computed
        // below.
        long lCurTime = System.currentTimeMillis() / 60000L;

        PushUtils.log("PushNotifyService", "--------pushServiceList  sceenoff=" + PushNotifyService.screenOff );
        PushUtils.log("PushNotifyService", "--------pushList="+ pushList);
        if (pushList == null)
            return;

        // Entries to delete are only gathered during the scan and deleted once it has finished.
        ArrayList pushremove = new ArrayList();
        int iCnt = pushList.size();
        for (int i = 0; i < iCnt; i++) {
            CachedPush cp = (CachedPush) pushList.get(i);
            PushInfo pi = PushUtils.parsePushInfo(cp.mContent);
            if (pi == null)
                continue;
            // Expiry is mValidTime, in milliseconds, moved forward one minute and cut to whole
            // minutes. For example, 600000 gives (600000+60000)/60000 = 11, so the entry is
            // dropped once the current minute reaches 12.
            long exTime = (cp.mValidTime+60000L) / 60000L;
            if(lCurTime > exTime){
                pushremove.add(cp);
                PushUtils.log("PushNotifyService", "send AMS discard push");
                // An expired push is reported with "G" and removed, even when it is not the push
                // id asked for.
                PushUtils.sendReport(service.getApplicationContext(), pi, "G", 0);
                continue;
            }
            // With pushId -1 every valid push is considered; otherwise only the matching one,
            // after expired entries have already been purged.
            if(pushId!=-1 && pushId != pi.getPushId()){
                Log.w("PushNotifyService", "just show speicfied pushid push info pushid="+pushId);
                continue;
            }

            PushEvent pe = pi.getEvent();
            PushAlert pa = pi.getAlert();
            
            if( PushUtils.isNoShowTime(System.currentTimeMillis(), service.config)){
                Log.i("PushNotifyService", "the current time no show notification");
                continue;
            }
            
            if(pi.getOnlyWifi() == 1 && !PushUtils.isWifiConnected(service)){
                Log.i("PushNotifyService", "onlywifi is true and network type is not wifi");
                continue;
            }
            
            if(cp.mShowState == 2){
                Log.w("PushNotifyService", "this item has something doesn't dowanload done pushid="+pi.getPushId());
                continue;
            }            
            
            // PushNotifyService.screenOff is kept by ScreenReceiver. Pushes with play mode 1 wait
            // here until the screen comes on.
            if(pi.getEvent()!=null && pi.getEvent().getPlayMode() ==1 && PushNotifyService.screenOff) { // skipped while the screen is off
                continue;
            }
            
            // The mute check uses the foreground package, except for target type 0, which uses the
            // push's own target package.
            String strApp = PushUtils.getCurrentPackage(service.context);
            if (pi.getTargetType() == 0)
                strApp = PushUtils.getTargetPackage(pi);

            if(PushUtils.isAppMuted(service.context, strApp)){
                continue;
            }

            PushUtils.log("PushNotifyService", "pushServiceList");
            // A push with both an alert and an event is skipped if mShowNotification is 1.
            // Otherwise it is dispatched, recorded, deleted and cached again through cachePush
            // with 1 as the state argument.
            if (pa != null && pe != null) {
                Log.i("PushNotifyService", "pushServiceList notification and app");
                if (cp.mShowNotification == 1) {
                    continue;
                }

                service.dispatchNotificationPush(pi, cp.mContent);
                service.pushCache.recordShow(PushUtils.getTargetPackage(pi));
                pushremove.add(cp);
                service.cachePush(cp.mContent, PushUtils.getTargetPackage(pi), pi, 1, false);

            }
            // An event-only push is dispatched, recorded and deleted without being cached again.
            // An alert-only push matches neither branch and stays cached.
            if (pa == null && pe != null) {
                Log.i("PushNotifyService", "out of application");
                service.dispatchNotificationPush(pi, cp.mContent);
                service.pushCache.recordShow(PushUtils.getTargetPackage(pi));
                pushremove.add(cp);
            }
        }
        

        for (int i = 0;i< pushremove.size(); i++) {
            CachedPush cp = (CachedPush) pushremove.get(i);
            service.pushCache.deleteCachedPush(cp);
        }
        pushremove.clear();
    }
}
