/*
 * Receives push payloads as JSON strings and routes each one, after report, expiry, validity,
 * Wi-Fi, screen-state and no-show-time checks, either to immediate delivery (a broadcast to the
 * target package or the ExternalNotifier) or into the NotificationController cache, starting a
 * media download when the push needs one. onCreate wires the shared singletons together: it builds
 * a PushNotifyHandler over the cache and download controllers, hands it to the download
 * controller, and registers screen and config receivers. Cached pushes are later delivered through
 * showCachedPushes to the clients registered in the static callbacks map. A time config is fetched
 * on demand, with retries posted to the handler as message 8 and a daily alarm as fallback. The
 * static fields screenOff, isSdk, requestCount and alarmSwitch are shared by every instance.
 */
package com.lb.lbpushsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.lb.aidl.IPushNotifyCallback;
import com.lb.aidl.PushNotifyServiceStub;
import com.lb.lbpushcommon.CachedPush;
import com.lb.lbpushcommon.ExternalNotifier;
import com.lb.lbpushcommon.PushConfig;
import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.TimeConfig;
import com.lb.lbpushsdk.download.PushDownloadController;

import java.util.ArrayList;

import okhttp3.MediaType;

public class PushNotifyService extends Service {

    /**
     * Used only for pushes whose getSystem() is 1, to show the notification or app part outside
     * the broadcast path.
     */
    ExternalNotifier notifier = null;
    Context context;
    PushDownloadController pushManager;
    /**
     * The NotificationController singleton; it holds the cached pushes and the per-app show counts
     * checked by isMaxShowReached and raised by recordShow.
     */
    NotificationController pushCache = null;
    PushNotifyHandler handler;
    private ScreenReceiver screenReceiver;
    private ConfigReceiver configReceiver;
    private PushConfig pushListener;



    /**
     * The same binder object is returned from every onBind call.
     */
    public PushNotifyServiceStub binder = new PushNotifyBinder(this);
    private String packageName;
    TimeConfig config;

    /**
     * Caps the offline retries in requestConfig; once requestCount reaches it, the counter is
     * reset to 0 and that call makes no request.
     */
    private static int MAX_REQUEST_COUNT = 5;

    /**
     * Client callbacks keyed by the same strKey used as the cache key; showCachedPushes keeps a
     * key's pushes cached while no entry exists for it.
     */
    final static android.support.v4.util.ArrayMap<String, RemoteCallbackList<IPushNotifyCallback>> callbacks =
            new android.support.v4.util.ArrayMap<>();

    public PushNotifyService() {
        // Built in the constructor so that it exists before onCreate passes it to pushCache.start.
        pushListener = new ServiceCallbackListener(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushUtils.log("PushNotifyService", "onCreate =====");

        screenReceiver = new ScreenReceiver(this);
        configReceiver = new ConfigReceiver(this);
        // Both receivers are unregistered in onDestroy, so they must be registered here before
        // anything else can fail.
        registerReceivers();

        isSdk = false;
        context = getApplicationContext();
        packageName = getPackageName();
        // SDK mode is any host package other than the push app itself; the static flag is also
        // read by the dispatch methods to suffix broadcast actions.
        if (!packageName.equals("com.lb.lbpushapp"))
            isSdk = true;
        PushUtils.setSdkMode(isSdk);
        startService(new Intent(this, MessageReceivingService.class));
        if (pushCache == null)
            pushCache = NotificationController.getInstance();

        if (pushManager == null)
            pushManager = PushDownloadController.getInstance();

        if (notifier == null)
            notifier = new ExternalNotifier(this);

        // The handler needs both controllers, so they are fetched first; it must also exist before
        // requestConfig below, which may post message 8 to it.
        handler = new PushNotifyHandler(getApplicationContext(), this, pushCache, pushManager);
        pushManager.setHandler(handler);
        pushCache.start(this, pushListener);
        pushManager.init(this, pushCache);

        PushUtils.log("PushNotifyService", "mIsSdk=" + isSdk + ",mStrServiceApp=" + packageName);

        // Loaded before requestConfig so needRequestConfig and setAlarmTime see the stored times;
        // needRequestConfig reloads only if this is still null.
        config = PushUtils.loadConfig(this);
        requestConfig();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushUtils.log("PushNotifyService", "onStartCommand");

        return super.onStartCommand(intent, Service.START_STICKY | flags, startId);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        PushUtils.log("PushNotifyService", "onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        PushUtils.log("PushNotifyService", "onDestrory");

        unregisterReceiver(screenReceiver);
        unregisterReceiver(configReceiver);

        // Unless push is forbidden, the receiving service is started again as this one goes away;
        // otherwise it is stopped too.
        if (!PushUtils.isPushForbidden(this))
            startService(new Intent(this, MessageReceivingService.class));
        else
            stopService(new Intent(this, MessageReceivingService.class));

        super.onDestroy();
    }

    private void registerReceivers() {
        PushUtils.log("PushNotifyService", "register screenReceiver");

        // The screen receiver gets both screen on/off events and the push actions, while CONFIG
        // broadcasts go only to the config receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.lb.lbpush.intent.ORDINARY");
        filter.addAction("com.lb.lbpush.intent.BUTTON");
        filter.addAction("com.lb.lbpush.intent.NOTI");
        filter.addAction("com.lb.lbpush.APPPUSH");
        filter.addAction("com.lb.lbpush.playvideo");
        registerReceiver(screenReceiver, filter);

        IntentFilter filterConig = new IntentFilter();
        filterConig.addAction("com.lb.lbpush.CONFIG");
        registerReceiver(configReceiver, filterConig);
    }



    /**
     * Checks run in a fixed order and the first match decides: update service, expiry, validity,
     * SDK target package, SDK video type, then the notification branches, then app-only. Each
     * rejection sends a report, while a failed parse only logs.
     */
    final void receivePush(String strJson) {
        PushInfo pushinfo = PushUtils.parsePushInfo(strJson);
        if (pushinfo == null)
            Log.w("PushNotifyService", "pushinfo=");
        else {
            // report that the push was received
            PushUtils.log("PushNotifyService", "send RMS get push");
            PushUtils.sendReport(this, pushinfo, "B", 0);

            String packageName = PushUtils.getTargetPackage(pushinfo);
            PushUtils.log("PushNotifyService", "packagename=" + packageName + ",mIsSdk=" + isSdk);
            // A true result means the update service took the push, so none of the later branches
            // run.
            if (PushUtils.openUpdateService(getApplicationContext(), pushinfo, packageName))
                Log.w("PushNotifyService", "open the update service success");
            else if (pushinfo.getExpireTime() < System.currentTimeMillis() ) { // the notification is out of date
                Log.w("PushNotifyService", "the notification is out of date");
                PushUtils.sendReport(getApplicationContext(), pushinfo, "G", 0);
            } else if (!isPushValid(pushinfo, packageName)) {
                // just discard this push
                PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 2);
            } else if (isSdk && (packageName != null && !packageName.equals(
                    "com.lb.lbpushapp") && !packageName.equals(this.packageName))) {
                Log.w("PushNotifyService", "is sdk version can't handle push which is not push to this app=" + this.packageName);
                PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 2);

            } else if (isSdk && pushinfo.getNotification() != null && pushinfo.getNotification().getType() == 4) {
                Log.w("PushNotifyService", "is sdk version don't support video!");
                PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 2);

            } else if (pushinfo.getNotification() != null) {
                // both notification and app push or just notification
                PushUtils.log("PushNotifyService", "-------------noti type=" + pushinfo.getNotification().getType());
                if (pushinfo.getPushApp() == null) {
                    // just notification
                    Log.i("PushNotifyService", "only notification");
                    // Without Wi-Fi a Wi-Fi-only push is stored rather than shown, because
                    // showPush only caches.
                    if (pushinfo.getOnlyWifi() == 1 && !PushUtils.isWifiConnected(this)) {
                        Log.w("PushNotifyService", "there is limited for network type");
                        showPush(strJson, pushinfo, packageName);
                    }
                    else {
                        PushUtils.log("PushNotifyService", "getDelayidle="
                                + pushinfo.getNotification().getDelayIdle());
                        // A delayIdle notification is cached while the screen is off and goes
                        // through handleCachedPush otherwise.
                        if (pushinfo.getNotification().getDelayIdle() == 1) {
                            PushUtils.log("PushNotifyService", "screen off=" + screenOff);
                            if (screenOff)
                                showPush(strJson, pushinfo, packageName);
                            else
                                handleCachedPush(strJson, pushinfo, packageName);
                        } else {
                            handleCachedPush(strJson, pushinfo, packageName);
                        }
                    }
                } else {
                    Log.i("PushNotifyService", "notification and app");
                    if (pushinfo.getOnlyWifi() == 1 && !PushUtils.isWifiConnected(this)) {
                        PushUtils.log("PushNotifyService", "there is limited for network type");
                        // Pushes carrying both parts are cached under the current package key
                        // rather than the target package.
                        cachePush(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0, true);
                    }
                    else {
                        PushUtils.log("PushNotifyService", "getDelayidle="
                                + pushinfo.getNotification().getDelayIdle());
                        if (pushinfo.getNotification().getDelayIdle() == 1) {
                            PushUtils.log("PushNotifyService", "screen off=" + screenOff);
                            if (screenOff)
                                cachePush(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0, true);
                            else
                                handleNotificationPush(strJson, pushinfo, packageName);
                        } else {
                            handleNotificationPush(strJson, pushinfo, packageName);
                        }
                    }
                }
            } else {
                // just app
                Log.i("PushNotifyService", "only app");
                // App-only pushes skip all timing checks and are cached under the target package
                // for later delivery.
                cachePush(strJson, packageName, pushinfo, 0, true);
            }
        }
    }

    /**
     * With no notification before the first branch, a push is cached during no-show time, dropped
     * with a report once the app's show limit is reached, and dropped silently if the notification
     * is invalid. It is cached while the target app is in the foreground, cached with a download
     * if it has media, and only otherwise dispatched at once and counted.
     */
    private void handleCachedPush(String strJson, PushInfo pushinfo, String packageName) {
        if (PushUtils.isNoShowTime(System.currentTimeMillis(), config)) {
            showPush(strJson, pushinfo, packageName);
        } else if (pushCache.isMaxShowReached(packageName)) {
            Log.w("PushNotifyService", "this app:" + packageName + " has reached max show items discard");
            PushUtils.log("PushNotifyService", "send AMS discard notification");
            PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 1);
        } else {
            if (pushCache.isNotificationValid(pushinfo.getNotification())) {
                if (PushUtils.isAppInForeground(this, packageName)) {
                    PushUtils.log("PushNotifyService", packageName + ":the app is being used");
                    showPush(strJson, pushinfo, packageName);
                } else {
                    PushUtils.log("PushNotifyService", "show notification");
                    if (hasMediaContent(pushinfo)) {
                        // Push type 1 is cached under the current package, any other type under
                        // the target package.
                        if (pushinfo.getPushType() == 1)
                            cachePushWithDownload(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0);
                        else
                            cachePushWithDownload(strJson, packageName, pushinfo, 0);
                    } else {
                        dispatchNotificationPush(pushinfo, strJson);
                        pushCache.recordShow(packageName);
                    }
                }
            } else
                Log.w("PushNotifyService", "push info is invalid discard it strJson=" + strJson);
        }
    }

    /**
     * Unlike handleCachedPush, this path has no show-limit check. During no-show time or while the
     * app is in the foreground, the push is only cached.
     */
    private void handleNotificationPush(String strJson, PushInfo pushinfo, String packageName) {
        PushUtils.log("PushNotifyService", "parseNotification strJSON = " + strJson);
        if (PushUtils.isNoShowTime(System.currentTimeMillis(), config))
            cachePush(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0, true);
        else if (PushUtils.isAppInForeground(this, packageName)) {
            PushUtils.log("PushNotifyService", packageName + ":the app is being used");
            cachePush(strJson, packageName, pushinfo, 0, true);
        } else {
            Log.i("PushNotifyService", "show app notification");

            if (hasMediaContent(pushinfo)) {
                cachePushWithDownload(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0);
            } else {
                // After the app part is dispatched, the push is still cached with nappshowed 1 and
                // no download. showCachedPushes reads that mark and sends it with show type 2,
                // without counting another show.
                dispatchAppPush(pushinfo, strJson);
                pushCache.recordShow(packageName);
                cachePush(strJson, PushUtils.getTargetPackage(pushinfo), pushinfo, 1, false);
            }
        }
    }

    final void dismissPush(String packageName) {
        pushCache.removePushes(packageName, true);
    }



    /**
     * Returns true when either the template name or the media file is non-empty. For example, an
     * empty template name with a null media file gives false.
     */
    private boolean hasMediaContent(PushInfo pushinfo) {
        String strTempName = pushinfo.getTemplateName();
        String strMediaFile = pushinfo.getMediaFile();
        PushUtils.log("PushNotifyService", "strTempName =" + strTempName + ",strMediaFile=" + strMediaFile);
        boolean bIsTemplateFile = strTempName != null && strTempName.length() > 0;
        boolean bIsMediaFile = strMediaFile != null && strMediaFile.length() > 0;

        if (bIsTemplateFile || bIsMediaFile) {
            return true;
        } else
            return false;
    }

    /**
     * Both branches set the cache key on pushinfo before adding it. Show state 2 is what makes
     * showCachedPushes skip a push until its download finishes.
     */
    final void cachePush(String strJson, String strKey, PushInfo pushinfo, int nappshowed, boolean bsetCacheStatus) {
        CachedPush push = new CachedPush();
        push.mContent = strJson;
        push.mValidTime = PushUtils.convertTime(pushinfo.getExpireTime());
        push.mStrApp = strKey;
        push.mSendTime = pushinfo.getPushTime();
        push.mMessageId = pushinfo.getPushId();
        push.mShowNotification = nappshowed;
        if (hasMediaContent(pushinfo) && bsetCacheStatus) {
            // the media has to be downloaded before the push can be shown
            push.mDownloaded = 0;
            push.mShowState = 2;
            pushinfo.setCacheKey(strKey);
            PushUtils.log("PushNotifyService", "addToCacheWithDownload pushid =" + pushinfo.getPushId());
            // The download is started only when the add succeeds, so a rejected add leaves nothing
            // downloading.
            boolean bsuccess = pushCache.addCachedPush(push, pushinfo, true);
            if (bsuccess)
                pushManager.startDownload();

            PushUtils.log("PushNotifyService", "addToCache pushid =" + pushinfo.getPushId() + ",pushinfo.getSystem()=" + pushinfo.getSystem()
                    + ",badd=" + bsuccess);
        } else {
            // Without media, or when bsetCacheStatus is false, the push is stored as already
            // downloaded with show state 0, so it can be shown from the cache right away.
            push.mDownloaded = 1;
            push.mShowState = 0;
            pushinfo.setCacheKey(strKey);
            pushCache.addCachedPush(push, pushinfo, false);
        }
    }

    /**
     * Matches the media branch of cachePush but does not test hasMediaContent itself; callers
     * check it first.
     */
    private void cachePushWithDownload(String strJson, String strKey, PushInfo pushinfo, int nappshowed) {
        CachedPush push = new CachedPush();
        push.mContent = strJson;
        push.mValidTime = PushUtils.convertTime(pushinfo.getExpireTime());
        push.mStrApp = strKey;
        push.mSendTime = pushinfo.getPushTime();
        push.mMessageId = pushinfo.getPushId();
        push.mShowNotification = nappshowed;

        push.mDownloaded = 0;
        push.mShowState = 2;
        pushinfo.setCacheKey(strKey);
        PushUtils.log("PushNotifyService", "addToCacheWithDownload pushid =" + pushinfo.getPushId());
        boolean bsuccess = pushCache.addCachedPush(push, pushinfo, true);
        if (bsuccess)
            pushManager.startDownload();
    }

    /**
     * System 0 sends an explicit broadcast whose action is the target package, with ".pushsdk"
     * added in SDK mode. For example, "com.example.app" becomes "com.example.app.pushsdk".
     * FLAG_INCLUDE_STOPPED_PACKAGES lets a stopped target app receive it. System 1 goes to the
     * ExternalNotifier, and any other value is only logged.
     */
    void dispatchNotificationPush(PushInfo pushinfo, String strJson) {
        switch (pushinfo.getSystem()) {
            case 0: {
                Intent actionIntent = new Intent();
                String strAction = PushUtils.getTargetPackage(pushinfo);
                if (isSdk)
                    strAction += ".pushsdk";
                actionIntent.setAction(strAction);
                Log.i("PushNotifyService", "action only notification=" + strAction);
                actionIntent.putExtra("push_json", strJson);
                actionIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                actionIntent.setPackage(PushUtils.getTargetPackage(pushinfo));
                sendBroadcast(actionIntent);
            }
            break;
            case 1: {
                notifier.showNotification(pushinfo);
                // show external app push
            }
            break;
            default: {
                Log.i("PushNotifyService", "bad push");
            }
        }
    }

    /**
     * Routes like dispatchNotificationPush, but system 1 calls showAppPush instead of
     * showNotification.
     */
    private void dispatchAppPush(PushInfo pushinfo, String strJson) {
        switch (pushinfo.getSystem()) {
            case 0: {
                Intent actionIntent = new Intent();
                String strAction = PushUtils.getTargetPackage(pushinfo);
                if (isSdk)
                    strAction += ".pushsdk";
                actionIntent.setAction(strAction);
                Log.i("PushNotifyService", "action  app=" + strAction);
                actionIntent.putExtra("push_json", strJson);
                actionIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                actionIntent.setPackage(PushUtils.getTargetPackage(pushinfo));
                sendBroadcast(actionIntent);
            }
            break;
            case 1: {
                notifier.showAppPush(pushinfo);
            }
            break;
            default: {
                Log.i("PushNotifyService", "bad app push");
            }
        }
    }

    /**
     * beginBroadcast must be paired with finishBroadcast, so finishBroadcast runs even when N is
     * 0. A RemoteException from one callback is logged and the loop moves on to the next.
     */
    private void notifyCallbacks(RemoteCallbackList<IPushNotifyCallback> callbacks, String strJson, int nShowType) {
        int N = callbacks.beginBroadcast();
        PushUtils.log("PushNotifyService", "notifyCallbacks N=" + N);
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                try {
                    PushUtils.log("PushNotifyService", "callbacks.getBroadcastItem i=" + i +
                            ",strJson=" + strJson);
                    callbacks.getBroadcastItem(i).pushNotification(strJson, nShowType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("PushNotifyService", "err=" + e.toString());
                }
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * The lock covers only starting the thread; the PendingNotifyRunnable does its work outside
     * it.
     */
    public synchronized void showPushes(String packagename, long npushid) {
        Thread thread = new Thread(new PendingNotifyRunnable(this, packagename, npushid));
        thread.start();
    }


    /**
     * Scans the key's cached pushes and delivers at most one of them, since each delivery branch
     * breaks out of the loop. Delivered, invalid and expired pushes are collected in list and
     * deleted after the scan. Skipped pushes stay cached for a later call.
     */
    public synchronized void showCachedPushes(String strKey, long nSpecificPush) {
        ArrayList<CachedPush> pushList = NotificationController.getInstance().getAppCachedPushes(strKey);
        // The current time is converted to whole minutes.
        long lCurrentTime = System.currentTimeMillis() / (1000 * 60);
        PushUtils.log("PushNotifyService", "handlePushList pushList=" + pushList);
        if (pushList != null) {
            ArrayList<CachedPush> list = new ArrayList<CachedPush>();
            // at most one push is shown per call; shown and expired pushes are removed from the cache
            for (int i = 0, n = pushList.size(); i < n; i++) {
                CachedPush push = pushList.get(i);
                PushInfo pushinfo = PushUtils.parsePushInfo(push.mContent);
                // A push whose JSON cannot be parsed is skipped and stays in the cache.
                if (pushinfo == null)
                    continue;
                // compared in minutes, a push is kept until one minute past its expiry
                if (lCurrentTime <= (push.mValidTime + 1000L * 60) / (1000 * 60)) {
                    // An nSpecificPush of -1 accepts any push; otherwise every other push id is
                    // skipped and kept.
                    if (nSpecificPush != -1 && nSpecificPush != pushinfo.getPushId()) {
                        Log.w("PushNotifyService", "just show speicfied pushid push info pushid=" + nSpecificPush);
                    } else if (pushinfo.getOnlyWifi() == 1 && !PushUtils.isWifiConnected(this)) {
                        // onlywifi  1
                        Log.i("PushNotifyService", "onlywifi is true and network type is not wifi");
                    } else if (push.mShowState == 2) {
                        Log.w("PushNotifyService", "this push has something need to download pushid="
                                + pushinfo.getPushId());
                    } else if (pushinfo.getNotification() != null && pushinfo.getNotification().getDelayIdle() == 1 && screenOff) {
                        // kept in the cache while the screen is off
                    } else {
                        if (PushUtils.isNoShowTime(System.currentTimeMillis(), config)) {
                            // kept in the cache during the no-show period
                            Log.i("PushNotifyService", "the current time no show notification");

                        } else {
                            // With no callbacks registered for the key, the push is neither shown
                            // nor removed.
                            RemoteCallbackList<IPushNotifyCallback> callbacks = PushNotifyService.callbacks.get(strKey);
                            if (callbacks != null) {
                                PushUtils.log("PushNotifyService", "pushCachedPushList");
                                // A push whose notification fails this check is added to list and
                                // removed without being delivered.
                                if (pushCache.isNotificationValid(pushinfo.getNotification())) {
                                    // Derived from which parts exist. A notification alone gives
                                    // 1, an app part alone gives 2, and both give 3. With both
                                    // null, the app-null assignment runs last and leaves 1.
                                    int nShowType = 0;
                                    if (pushinfo.getNotification() == null)
                                        nShowType = 2;
                                    if (pushinfo.getPushApp() == null)
                                        nShowType = 1;
                                    if (pushinfo.getPushApp() != null && pushinfo.getNotification() != null)
                                        nShowType = 3;
                                    PushUtils.log("PushNotifyService", "nShowType=" + nShowType);
                                    // only notification
                                    if ((nShowType & 1) != 0
                                            && (nShowType & 2) == 0) {
                                        // The limit is checked for the target package, while
                                        // recordShow counts under strKey. At the limit, the push
                                        // is reported but not added to list, so it stays cached
                                        // and the scan goes on to the next push.
                                        if (!pushCache.isMaxShowReached(PushUtils.getTargetPackage(pushinfo))) {
                                            this.notifyCallbacks(callbacks, push.mContent, nShowType);
                                            list.add(push);
                                            pushCache.recordShow(strKey);
                                            break;
                                        } else {
                                            PushUtils.log("PushNotifyService", "send AMS discard notification");
                                            PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 1);
                                        }
                                    } else if ((nShowType & 1) == 0
                                            && (nShowType & 2) != 0) {
                                        // App-only pushes are delivered without a show-limit check
                                        // and without recordShow.
                                        this.notifyCallbacks(callbacks, push.mContent, nShowType);
                                        list.add(push);
                                        break;
                                    } else if ((nShowType & 1) != 0
                                            && (nShowType & 2) != 0) {// both show
                                        if (!pushCache.isMaxShowReached(PushUtils.getTargetPackage(pushinfo))) {
                                            // A value of 1 comes from handleNotificationPush after
                                            // dispatchAppPush. Such a push is sent with type 2 and
                                            // does not raise the show count.
                                            if (push.mShowNotification == 1) {
                                                // the app part was already shown
                                                nShowType = 2;
                                                this.notifyCallbacks(callbacks, push.mContent, nShowType);
                                                list.add(push);
                                                break;
                                            } else {
                                                this.notifyCallbacks(callbacks, push.mContent, nShowType);
                                                list.add(push);
                                                pushCache.recordShow(strKey);
                                                break;
                                            }
                                        } else {
                                            PushUtils.sendReport(getApplicationContext(), pushinfo, "E", 1);
                                        }
                                    }
                                } else
                                    list.add(push);
                            }
                        }
                    }
                } else {
                    // remove expired push
                    list.add(push);
                    // Expired pushes are always removed and reported, whatever the other
                    // conditions are.
                    Log.i("PushNotifyService", "send AMS discard push");
                    PushUtils.sendReport(getApplicationContext(), pushinfo, "G", 0);

                }
            }
            // Deletions wait until the scan ends, so pushList keeps the size n captured when the
            // loop started.
            for (int i = 0; i < list.size(); i++) {
                pushCache.deleteCachedPush(list.get(i));
            }
            list.clear();
        }
    }

    /**
     * Each incoming push gets its own thread running an AppNotifyRunnable.
     */
    public void processPushAsync(String strJson) {
        Runnable runnable = new AppNotifyRunnable(this, strJson);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public synchronized void syncPushConfig() {
        Runnable runnable = new PushAllCachedRunnable(this);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Read by receivePush and showCachedPushes to hold back delayIdle pushes while the screen is
     * off.
     */
    static boolean screenOff;
    // for get config
    static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");

    /**
     * A request is needed only with a non-blank registration token, and then only when updateTime
     * is 0 or compareDays against now is negative.
     */
    private boolean needRequestConfig() {
        boolean bNeed = false;

        if (config == null)
            config = PushUtils.loadConfig(this);
        PushUtils.log("PushNotifyService", "needRequestCfg sTime=" + config.startTime
                + ",eTime=" + config.endTime + ",updatetime=" + config.updateTime);

        if (!PushUtils.getRegistrationToken(getApplicationContext()).trim().equals("")) {
            if (config.updateTime == 0)
                bNeed = true;
            else if (PushUtils.compareDays(config.updateTime, System.currentTimeMillis()) < 0)
                bNeed = true;
        }
        return bNeed;
    }

    /**
     * This class only ever sets it to true, so setAlarmTime arms the alarm for config.endTime once
     * and later calls only log.
     */
    static boolean alarmSwitch = false;

    final void setAlarmTime() {
        PushUtils.log("PushNotifyService", "setAlarmTime sTime=" + config.startTime + ",eTime=" + config.endTime
                + ",updatetime=" + config.updateTime);

        PushUtils.log("PushNotifyService", "alarmswich=" + alarmSwitch);
        if (!alarmSwitch) {
            alarmSwitch = true;
            PushUtils.setAlarm(this, config.endTime);
        }
    }

    static String pushToken = "";
    public static boolean isSdk = false;

    static int requestCount = 0;
    /**
     * Retry delays grow with the count. With a requestCount of 1, 2 and 3, the delays are 10000,
     * 20000 and 30000 ms.
     */
    static int REQUEST_INTERVAL = 10 * 1000;


    /**
     * When no request is needed, the daily alarm is set instead. At the retry cap, only the
     * counter is reset. While offline, the count is raised and message 8 is posted after count ×
     * interval, for example 3 × 10000 = 30000 ms. When online, a ConfigFetchTask runs.
     */
    public void requestConfig() {
        PushUtils.log("PushNotifyService", "requestCount=" + requestCount);
        if (!needRequestConfig()) {
            Log.i("PushNotifyService", "just set alarm for next day request config");
            setAlarmTime();
        } else if (requestCount >= MAX_REQUEST_COUNT)
            requestCount = 0;
        else {
            if (!PushUtils.isNetworkAvailable(this)) {
                requestCount++;
                handler.sendEmptyMessageDelayed(8,
                        requestCount * REQUEST_INTERVAL);
            } else {
                new ConfigFetchTask(this).execute(null, null, null);
            }
        }
    }

    /**
     * requestCount is not raised here, so the delay uses the current count; with a count of 0,
     * message 8 is posted with no delay. At the cap, the alarm is set instead.
     */
    final void retryRequestConfig() {
        if (requestCount < MAX_REQUEST_COUNT) {
            PushUtils.log("PushNotifyService", "try request again after some time");
            handler.sendEmptyMessageDelayed(8, requestCount * REQUEST_INTERVAL);
        } else {
            // retry at the next alarm
            setAlarmTime();
        }
    }



    /**
     * Every check runs and logs its own failure, instead of returning at the first one. Push-app
     * types must lie in 1 to 7 and notification types in 1 to 4.
     */
    private boolean isPushValid(PushInfo pushinfo, String packageName) {
        boolean bvalidpush = true;

        if (!PushUtils.isValidPushType(pushinfo.getPushType())) {
            Log.w("PushNotifyService", "Don't know the push type,so can not be determined is the application of internal or external");
            bvalidpush = false;
        }


        if (pushinfo.getPushApp() != null
                && (pushinfo.getPushApp().getType() < 1
                || pushinfo.getPushApp().getType() > 7)) {
            Log.w("PushNotifyService", "the push_app type is not identify, discard the push");
            bvalidpush = false;
        }

        if (pushinfo.getNotification() != null
                && (pushinfo.getNotification().getType() < 1
                || pushinfo.getNotification().getType() > 4)) {
            Log.w("PushNotifyService", "the push_notification type is not identify, discard the push");
            bvalidpush = false;
        }

        if (!PushUtils.checkPackageName(pushinfo)) {
            Log.w("PushNotifyService", "Check the Push with the package name, discard the push");
            bvalidpush = false;
        }

        // When the target app is installed, the result from the earlier checks stands.
        if (!PushUtils.isAppInstalled(getApplicationContext(), packageName)) {
            if (isSdk && "com.lb.lbpushapp".equals(packageName)) {
                // in sdk mode a push for the push app is accepted without the other checks
                bvalidpush = true;
            } else {
                Log.w("PushNotifyService", "app is not exist discard the push");
                bvalidpush = false;
            }
        }

        return bvalidpush;
    }


    /**
     * Only caches the push, with bsetCacheStatus true so a media push starts its download. Push
     * type 1 is keyed by the current package and any other type by the target package.
     */
    private void showPush(String strJson, PushInfo pushinfo, String packageName) {
        if (pushinfo.getPushType() == 1)
            cachePush(strJson, PushUtils.getCurrentPackage(context), pushinfo, 0, true);
        else
            cachePush(strJson, packageName, pushinfo, 0, true);
    }
    
}
