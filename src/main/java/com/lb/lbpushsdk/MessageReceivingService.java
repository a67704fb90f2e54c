/*
 * Keeps the push client running: it registers for a GCM token, forwards incoming push payloads to
 * the bound PushNotifyService over AIDL, and applies remote switches that forbid or re-allow push.
 * Incoming data enters through static dispatchMessage, which calls the binder directly when
 * pushNotifyService is set, and otherwise queues the payload in pendingMessages and restarts this
 * service with action "rebindservice" so onStartCommand binds again. Each start creates
 * RegisterHandler if needed, may launch KeepService with a Messenger on that handler, and calls
 * registerToGcm. The static fields are shared by the static entry points and every instance.
 */
package com.lb.lbpushsdk;

import android.app.Service;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.lb.aidl.IPushNotifyService;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.resource.ResourceHelper;
import com.lb.lbpushsdk.deamon.KeepService;
import com.notify.channel.NotificationChannels;

import java.util.ArrayList;
import java.util.Timer;

import okhttp3.MediaType;

public class MessageReceivingService extends Service {
    private com.google.android.gms.gcm.GoogleCloudMessaging gcm;
    RegisterHandler pushHandler;
    ResourceHelper resourceHelper;
    /**
     * Static so the static dispatchMessage can reach the binder; this class only reads it, and
     * nulls it in onDestroy after unbinding.
     */
    static IPushNotifyService pushNotifyService = null;// 当前服务的IPC
    /********************
     * 注册需要的全局变量
     ********************/
    static boolean registering = false;
    static int registerTryNum = 0;
    static String registrationId = "";
    static String lastPushConfig = "";
    /**
     * Holds payloads that arrived while no binder was set; additions lock the list itself, so any
     * code draining it must hold the same lock.
     */
    static ArrayList<String> pendingMessages = new ArrayList<String>();

    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private KeepService keepService = null;

    /**
     * Picks the payload from the first key, in the Bundle's iteration order, that is "message",
     * "pushconfig" or "forbid"; other keys are skipped. A forbid value of "true" sets nForbid to
     * 1, any other non-null value sets it to 0, and a null value leaves it at -1. If no key
     * matches, or the chosen value is null or empty, the method returns early, so a forbid key
     * with a null value changes nothing. A null Bundle does nothing.
     */
    public static void dispatchMessage(Context context, Bundle extras) {
        String action = "";
        String message = "";
        int nForbid = -1;
        if (extras != null) {
            for (String key : extras.keySet()) {
                action = key;
                if (action.equals("message")) {
                    message = extras.getString(action);
                    break;
                } else if (!action.equals("forbid")) {
                    if (action.equals("pushconfig")) {
                        message = extras.getString(action);
                        break;
                    }
                } else {
                    message = extras.getString(action);
                    if (message != null) {
                        if (message.equals("true")) {
                            nForbid = 1;
                        } else {
                            nForbid = 0;
                        }
                    }
                    break;
                }
            }
            if (message == null || message.length() <= 0) {
                Log.w("MessageReceivingService", "this is not a valid format push message!!!!!!!!!!!!");
                return;
            }

            // Read before nForbid is applied, so the delivery branch below uses the forbid state
            // from before this message.
            boolean forbid = PushUtils.isPushForbidden(context);
            PushUtils.log("MessageReceivingService", "nForbid=" + nForbid);
            // Example: {forbid: "true"} persists the forbid flag, stops this service and returns
            // without delivering anything.
            if (nForbid == 1) {
                PushUtils.setPushForbidden(context, true);
                PushUtils.log("MessageReceivingService", "nForbid=" + nForbid);
                Intent intent_stop = new Intent(context, MessageReceivingService.class);
                context.stopService(intent_stop);
                Log.w("MessageReceivingService", "push is forbidden");
                return;
            } else if (nForbid == 0) {
                // With nForbid 0 the flag is cleared and, when online, the service is started and
                // the method returns; when offline, control falls through to the delivery branch.
                PushUtils.setPushForbidden(context, false);
                //开启服务
                if (PushUtils.isNetworkAvailable(context)) {
                    Intent intent_start = new Intent(context, MessageReceivingService.class);
                    context.startService(intent_start);
                    return;
                }
            }
            if (!forbid) {
                //原来就开启则下发pushNotification
                try {
                    // A "pushconfig" key goes to pushConfig and every other selected key goes to
                    // pushMessage.
                    if (pushNotifyService != null) {//已bind服务，则直接下发消息，否则先将消息缓存
                        if (action.equals("pushconfig")) {
                            pushNotifyService.pushConfig(message);
                        } else {
                            pushNotifyService.pushMessage(message);
                        }
                    } else {
                        Log.w("MessageReceivingService", " pushNotification pushNotifyService is died need restart it");
                        Intent intent_restart = new Intent(context, MessageReceivingService.class);
                        // This action makes onStartCommand bind PushNotifyService again; the
                        // payload is queued before the start so it is already in the list when the
                        // service runs.
                        intent_restart.setAction("rebindservice");
                        synchronized (pendingMessages) {
                            pendingMessages.add(message);
                        }
                        context.startService(intent_restart);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("MessageReceivingService", "e=" + e.toString());
                }
            }
        }
    }

    /**
     * One connection object serves every bind and unbind in this class, so unbindService receives
     * the same instance that was bound.
     */
    ServiceConnection pushConnection = new MessageServiceConnection(this);

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PushUtils.log("MessageReceivingService", "onCreate");
        // While push is forbidden nothing is set up here: no binding, no upload schedule and no
        // channels.
        if (!PushUtils.isPushForbidden(this)) {//推送没被禁止时
            gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(getBaseContext());
            bindService(new Intent(this, PushNotifyService.class), pushConnection, Context.BIND_AUTO_CREATE);
            // The periodic upload check starts only when a non-blank token is stored but not yet
            // uploaded.
            if (!PushUtils.isTokenUploaded(getApplicationContext()) && PushUtils.getRegistrationToken(getApplicationContext()).trim().length() != 0)
            {
                schedulePeriodicCheck();
            }
            Resources mResource = this.getResources();
            String pkgName = this.getPackageName();
            PushUtils.setPushAppPackage(getApplicationContext(), "com.lb.lbpushapp");
            // SDK mode is on whenever the host package is not the push app itself, and only then
            // are the two notification channels created from its string resources.
            PushUtils.setSdkMode(!pkgName.equals("com.lb.lbpushapp"));
            resourceHelper = new ResourceHelper(mResource, pkgName);
            //非推送应用本身时添加通知渠道
            if (!pkgName.equals("com.lb.lbpushapp")) {
                NotificationChannels.createChannels(getApplicationContext(), resourceHelper.getString("rms_sdk_channel_one"), resourceHelper.getString("rms_sdk_channel_two"));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        flags |= START_STICKY;
        String action = "";
        boolean bkeep = false;
        PushUtils.log("MessageReceivingService", "onStartCommand intent=" + intent);
        if (intent != null) {
            action = intent.getAction();
            // Keep mode is requested either by a true "keepservice" extra or by the "keepservice"
            // action.
            bkeep = intent.getBooleanExtra("keepservice", false);
            if (action != null && action.equals("keepservice")) {
                bkeep = true;
            }
        }
        PushUtils.log("MessageReceivingService", "onStartCommand bkeep=" + bkeep);
        // Created once per instance and before registerToGcm, which calls removeMessages on it.
        if (pushHandler == null) {
            pushHandler = new RegisterHandler(getApplicationContext(), this);
        }
        if (action != null && action.equals("rebindservice")) {
            bindService(new Intent(this, PushNotifyService.class), pushConnection, Context.BIND_AUTO_CREATE);
        }
        if ((intent != null && bkeep)) {
            // On API 21 and later KeepService is started with a Messenger wrapping pushHandler so
            // it can post messages back; on older versions keep mode does nothing.
            if (Build.VERSION.SDK_INT >= 21) {
                Log.i("MessageReceivingService", "start keepservice");
                Intent intentService = new Intent();
                ComponentName componentName = new ComponentName(this.getPackageName(), "com.lb.lbpushsdk.deamon.KeepService");
                intentService.setComponent(componentName);
                intentService.putExtra("messenger", new Messenger(pushHandler));
                this.startService(intentService);
            }
        }
        // Every start while push is allowed retries registration; an extra "networkchange" of "on"
        // with the network up also tells the bound service the connection is back.
        if (!PushUtils.isPushForbidden(this)) {//没被禁止
            registerToGcm();
            try {
                if (pushNotifyService != null && PushUtils.isNetworkAvailable(this) && intent != null && "on".equals(intent.getStringExtra("networkchange"))) {
                    pushNotifyService.onNetworkConnected();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e("MessageReceivingService", "e=" + e.toString());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Schedules job id 1 for KeepService with a minimum latency and a deadline of 5 * 1000 = 5000
     * ms, so it runs about 5 seconds later on any network, with no idle or charging needed,
     * persisted across reboots; it is submitted through the given KeepService's scheduleJob.
     */
    public void scheduleKeepService(KeepService context) {
        ComponentName name = new ComponentName(this.getPackageName(), "com.lb.lbpushsdk.deamon.KeepService");
        JobInfo.Builder jobBuilder = new JobInfo.Builder(1, name);
        jobBuilder.setMinimumLatency(5 * 1000);
        jobBuilder.setOverrideDeadline(5 * 1000);
        jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        jobBuilder.setRequiresDeviceIdle(false);
        jobBuilder.setRequiresCharging(false);
        jobBuilder.setPersisted(true);
        context.scheduleJob(jobBuilder.build());
    }

    public void registerToGcm() {
        PushUtils.log("MessageReceivingService", "registerToGCM isRegisting=" + registering + ",mRegisterTryNum=" + registerTryNum);
        //判断当前是否需要注册
        if (PushUtils.needsRegister(this) && !registering) {
            // Set before the task starts so a start arriving meanwhile skips registration;
            // handleRegisterResult, resetRegistering, or isRegistering while offline clear it.
            // Pending what-1 messages on pushHandler are removed first.
            registering = true;
            pushHandler.removeMessages(1);
            startRegistration();
        }
    }

    /**
     * Going offline clears the flag here, so a registration stuck without network does not block
     * the next attempt.
     */
    public boolean isRegistering() {
        if (!PushUtils.isNetworkAvailable(getApplicationContext())) {
            registering = false;
        }
        return registering;
    }

    /**
     * @return void 返回类型
     * @Title: resetRegistering
     * @Description: 重置标识
     */
    public void resetRegistering() {
        registering = false;
    }

    /**
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        boolean bForbid = PushUtils.isPushForbidden(this);
        PushUtils.log("MessageReceivingService", "onDestroy bForbid =" + bForbid);
        if (!bForbid) {
            bindService(new Intent(this, PushNotifyService.class), pushConnection, Context.BIND_AUTO_CREATE);
        } else if (pushNotifyService != null) {
            unbindService(pushConnection);
            pushNotifyService = null;
        }
        pushHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * Clears registering for any result, then only logs the first "error" entry; other keys are
     * ignored.
     */
    public static void handleRegisterResult(Context context, Bundle extras) {
        MessageReceivingService.registering = false;
        for (String key : extras.keySet()) {
            String action = key;
            if (action.equals("error")) {
                Log.d("MessageReceivingService", "register message = " + String.format("%s=%s", key, extras.getString(key)));
                break;
            }
        }
    }

    private void startRegistration() {
        new TokenRegisterTask(this).execute(null, null, null);
    }


    /**
     * Returns null, so clients cannot bind; the service is used only through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each call creates a new Timer that runs UploadTokenTask at once and then every 14400000 ms,
     * that is 14400000 / 1000 / 3600 = 4 hours.
     */
    final void schedulePeriodicCheck() {
        Timer timer = new Timer();
        timer.schedule(new UploadTokenTask(this), 0,
                14400000L);
    }

    public IPushNotifyService getPushNotifyService() {
        return pushNotifyService;
    }
}
