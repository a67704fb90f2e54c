/*
 * Background service that builds the ad pipeline and exposes it to bound clients. onCreate sets up
 * the database and HTTP client first. It then reads an optional local config file that can
 * override the sync interval and image cache time. After that it wires together the loader,
 * reporter, alarm, message handler, broadcast receiver and binder. Requests arrive through the
 * binder as messages to AdMessageHandler. Load results come back through onAdLoadSuccess or
 * onAdLoadFailed and are broadcast to the registered remote callbacks. The alarm actions in
 * onStartCommand trigger cache cleaning, while sync requests are accepted but do nothing.
 */
package com.system.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.system.common.service.http.AdHttpClient;
import com.system.common.service.dao.AdDatebaseLoader;
import com.system.common.service.entry.AdConfigEntry;
import com.system.common.service.info.AdAlarmHelper;
import com.system.common.service.info.AdBaseConfig;
import com.system.common.service.load.LoadConfigBuilder;
import com.system.common.service.remote.AdCallback;
import com.system.common.service.report.AdReporter;
import com.system.common.service.util.CrashHandler;
import com.system.common.service.util.LoggerHolder;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * AdvertService服务
 */
public class AdvertIntentService extends Service {

    private AdBaseConfig configStore;
    private String adBaseUrl;
    private AdDataManager adDataManager;
    private AdLoaderManager loaderManager;
    private AdReporter impressionTracker;
    private AdMessageHandler handler;
    private BootReceiver bootReceiver;// 广播接收启动任务
    /**
     * Static, so it is replaced each time a service instance runs initComponents.
     */
    private static AdvertStub localBinder;// 通信类
    private String adBackupUrl;
    private AdAlarmHelper alarmHelper;
    private int syncTime = 10;
    /**
     * Value in seconds, read by CacheCleanThread, which multiplies it by 1000 to get the expiry
     * age in milliseconds.
     */
    int imageCache = 28800;
    private int defaultSyncTime = 28800;// 8 * 60 * 60
    /**
     * Static and shared by every instance of the service; onDestroy unregisters its callbacks.
     */
    static final RemoteCallbackList<AdCallback> callbackList = new RemoteCallbackList();
    /**
     * Shared by all instances and emptied when the service is destroyed.
     */
    public static Map<String,String> responseCache = new HashMap();
    static Hashtable<String,Integer> retryCounts = new Hashtable();

    @Override
    public void onCreate() {
        LoggerHolder.logger.debug("AdvertService", "Adservie create----------->>");

        // The database and the shared HTTP client are set up before initComponents, which builds
        // the components that use them.
        AdDatebaseLoader.init(this);

        // Connect and read timeouts are both 10 seconds.
        AdHttpClient.getInstance(new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());

        initComponents();
    }

    private void initComponents() {
        String localConfigPath = getFilesDir().getPath() + "/ad_base_config.json";
        // 加载配置
        configStore = new AdBaseConfig();
        // Falls back to a built-in default address when the config has no value for this key.
        adBaseUrl = configStore.getConfigValue("config_ad_address",
                "https://api.ads.example/adapi/");
        // The report URL is the same address as the API URL.
        adBackupUrl = adBaseUrl;
        LoggerHolder.logger.debug("config", "mAdBaseUrl:" + adBaseUrl);
        /*
         * 获取本地配置文件的间隔时间
         */
        AdConfigEntry config = configStore.getAdConfig(localConfigPath);
        // Without a local config, the values stay 10, 28800 and 28800.
        if (config != null) {
            // Each value has its own try block, so one failing lookup does not stop the others
            // from being read.
            try {
                this.syncTime = config.getStrategyInfo().getSyncTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.imageCache = config.getStrategyInfo().getImageCache();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.defaultSyncTime = config.getStrategyInfo().getSyncTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

// 初始化各个组件
        LoadConfigBuilder configBuilder = new LoadConfigBuilder(this)
                .setApiUrl(adBaseUrl)
                .setReportUrl(adBackupUrl);
        CrashHandler.init(adBaseUrl).install(this);
// get data manager
        adDataManager = AdDataManager.getInstance(this);
// get loader
        loaderManager = AdLoaderManager.getInstance();
        // The loader must be initialised before the handler below is created, because handler
        // messages call loadAd and reloadAd.
        loaderManager.init(configBuilder.build(), adDataManager);
// get imp tracker
        impressionTracker = new AdReporter(this,adDataManager,adBaseUrl);
// alarm helper
        alarmHelper = new AdAlarmHelper(this);
        alarmHelper.scheduleAlarm(AdvertIntentService.class);
// 注册消息处理事件
        handler = new AdMessageHandler(this,loaderManager,adDataManager,impressionTracker);
// 广播事件
        bootReceiver = new BootReceiver(handler, this);
        // 通信类
        localBinder = new AdvertStub(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LoggerHolder.logger.debug("AdvertService", "Adservice onBind------>>");
        // Every bind returns the same static binder that was built in initComponents.
        return localBinder;
    }

    @Override
    public void onDestroy() {
        // Callbacks are released before the receiver is unregistered and the shared cache is
        // cleared.
        unregisterAllCallbacks();
        bootReceiver.unregister();
        responseCache.clear();
        super.onDestroy();
    }

    private void unregisterAllCallbacks() {
        AdCallback[] items;
        try {
            // beginBroadcast throws IllegalStateException if another broadcast is in progress; in
            // that case nothing is unregistered.
            int n = callbackList.beginBroadcast();
            items = new AdCallback[n];
            try {
                for (int i = 0; i < n; i++) {
                    items[i] = callbackList.getBroadcastItem(i);
                }
            } finally {
                // finishBroadcast must pair with beginBroadcast even if an item lookup fails,
                // otherwise later broadcasts throw.
                callbackList.finishBroadcast();
            }
        } catch (IllegalStateException e) {
            return;
        }
        // Unregistering happens after finishBroadcast, using the snapshot taken during the
        // broadcast.
        for (AdCallback item : items) {
            callbackList.unregister(item);
        }
    }

    private void notifySuccess(String placeId, String resId) {
        try {

            // N is the number of callbacks registered at this moment; the loop delivers to them in
            // index order.
            int N = callbackList.beginBroadcast();
            LoggerHolder.logger.debug("CallBack", "N:"+N);
            LoggerHolder.logger.debug("CallBack", "response:"+resId);
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        callbackList.getBroadcastItem(i).onSuccessed(placeId, resId);
                    } catch (RemoteException e) {
                        LoggerHolder.logger.error("AdvertService","e:"+e);
                        // stop notifying after the first failed callback
                        break;
                    }

                }
            } finally {
                // Always ends the broadcast so that the next notify call can begin a new one.
                callbackList.finishBroadcast();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    private void notifyFailure(String placeId, String resId) {
        try {

            // Same pattern as notifySuccess, but calls onFailed on each callback.
            int N = callbackList.beginBroadcast();
            try {
                for (int i = 0; i < N; i++) {
                    try {
                        callbackList.getBroadcastItem(i).onFailed(placeId, resId);
                    } catch (RemoteException e) {
                        LoggerHolder.logger.error("AdvertService","e:"+e);
                        // stop notifying after the first failed callback
                        break;
                    }
                }
            } finally {
                callbackList.finishBroadcast();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerHolder.logger.debug("AdvertService", "Adservie onStartCommand----------->>intent:"+intent);
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.system.common.service.ACTION_AD_ALARM_SYNC"
                    .equals(action)) {
                // do nothing
            } else if ("com.system.common.service.ACTION_AD_ALARM_CLEAN".equals(action)) {
                // Cache cleaning runs on its own thread, so onStartCommand returns without waiting
                // for the file deletion.
                new CacheCleanThread(this).start();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent, which the null check handles.
        return START_STICKY;
    }

    /**
     * Called from AdLoadCallbackImpl when a response has adPriority 1.
     */
    public void onAdLoadSuccess(String placeId, String response) {
        LoggerHolder.logger.debug("AdvertService", "onLoadImageSuccess----------->>placeId:"+placeId);
        LoggerHolder.logger.debug("AdvertService", "onLoadImageSuccess----------->>response:"+response);
        notifySuccess(placeId,response);
    }

    public void onAdLoadFailed(String placeId, String error) {
        LoggerHolder.logger.debug("AdvertService", "onLoadImageFailed----------->>placeId:"+placeId);
        LoggerHolder.logger.debug("AdvertService", "onLoadImageFailed----------->>error:"+error);
        notifyFailure(placeId,error);
    }
}
