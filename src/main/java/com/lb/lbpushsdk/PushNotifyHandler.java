/*
 * Routes messages posted to this handler, by their what code, into push work on the service, the
 * notification controller and the download controller. When the bundle carries an appname, pushes
 * for that app are processed; when it doesn't, a full config sync runs instead. Some codes clear
 * their queued duplicates first, so repeated posts collapse into one pass. All of this runs on the
 * looper the handler is bound to.
 */
package com.lb.lbpushsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushsdk.download.PushDownloadController;

public class PushNotifyHandler extends Handler {
    private Context              context;
    private PushNotifyService     service;
    private NotificationController  pushManager;
    private PushDownloadController callback;

    public PushNotifyHandler(Context context, PushNotifyService service,
            NotificationController pushController, PushDownloadController callback) {
        this.context = context;
        this.service = service;
        this.pushManager = pushController;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 8, 9 and 10 first drop every still-queued message with the same code, so the work
        // runs once per burst; codes 11 to 13 don't clear the queue.
        switch (msg.what) {
            case 2: {
                Bundle data = msg.getData();
                String appName = data.getString("appname");
                if (appName != null) {
                    service.processPushAsync(appName);
                } else {
                    // every app's cached pushes are shown, so the queued per-app ones are covered
                    removeMessages(2);
                    service.syncPushConfig();
                }

            }
                break;
            case 9: {
                removeMessages(9);
                Bundle data = msg.getData();
                String strPkg = data.getString("appname");
                // Bundle.getLong gives 0 when no pushid was put into the message.
                long pushId = data.getLong("pushid");
                PushUtils.log(
                        "PushNotifiyServiceHandler",
                        "CommonDef.MSG_UPDATE_PUSH_CACHE strPkg="
                                + strPkg);
                String strApp = PushUtils.getCurrentPackage(context);
                // If the target package is the one currently running, its pushes are shown
                // directly; any other package gets its cached pushes shown.
                if (strPkg.equals(strApp)) {
                    service.showPushes(strApp, pushId);
                } else{
                    service.showCachedPushes(strPkg, pushId);
                }
            }
                break;
            case 8: {
                removeMessages(8);
                service.requestConfig();
            }
                break;
            case 10: {
                removeMessages(10);
                pushManager.sortPushInfos();
                callback.startDownload();

                Bundle data = msg.getData();
                String appName = data.getString("appname");
                // Unlike code 2, a missing appname here syncs config without clearing queued code
                // 2 messages.
                if (appName != null) {
                    service.processPushAsync(appName);
                } else {
                    service.syncPushConfig();
                }
            }
                break;
            case 11: {
                callback.startDownload();
            }
                break;
            case 12: {
                // Codes 12 and 13 both reset the download status before restarting the download,
                // while code 11 restarts without a reset.
                callback.resetDownloadStatus();
                callback.startDownload();
            }
                break;
            case 13: {
                callback.resetDownloadStatus();
                callback.startDownload();
            }
                break;
            default:
                break;
        }
    }
}
