/*
 * Listens for system broadcasts on behalf of the running service. On boot it starts the service. A
 * connectivity change runs BootStartTask on a new thread. When the screen turns on and more than
 * 12 hours have passed since the last sync, it asks the handler to reload each placement whose
 * stored response is under 48 hours old. The service creates an instance that registers itself
 * dynamically. The no-argument instance has no handler and is used only for boot delivery.
 */
package com.system.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;

import com.system.common.service.dao.AdDataResponse;
import com.system.common.service.dao.AdDataResponseHelper;
import com.system.common.service.report.AdReporter;
import com.system.common.service.util.PackageUtils;

import java.util.Date;
import java.util.List;

/**
 * 定义BootReceiver 用于接受广播
 *
 */
public class BootReceiver extends BroadcastReceiver {

    private final Context context;// 上下文
    private final AdMessageHandler handler;// 消息处理
    final AdReporter impressionTracker ;

    /**
     * Static, so the time is shared across instances; it is the fallback when no sync time has
     * been saved to preferences yet.
     */
    private static long lastSyncTime = 0;

    /**
     * 构造方法
     *
     * @param handler
     * @param cont
     */
    public BootReceiver(AdMessageHandler handler, Context cont) {
        this.context = cont;
        this.handler = handler;
        impressionTracker = handler.impressionTracker;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);// 开机 广播
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);// 语言改变 广播
        filter.addAction(Intent.ACTION_SCREEN_ON);// 屏幕开启
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络变化广播
        this.context.registerReceiver(this, filter);// 注册广播

        // Starting the clock at registration stops the first screen-on from triggering a sync at
        // once when no saved time exists.
        lastSyncTime = System.currentTimeMillis();// 服务启动
    }

    /**
     * Used when the system delivers BOOT_COMPLETED to the receiver declared in the manifest.
     */
    public BootReceiver() {
        this.context = null;
        this.handler = null;
        impressionTracker = null;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {// 匹配开机 广播
            Intent serviceIntent = new Intent(context, AdvertIntentService.class);// 定义服务
            context.startService(serviceIntent);// 开启服务
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 匹配网络变化 广播
            // The task runs off the main thread, since onReceive runs there.
            new Thread(new BootStartTask(this, context)).start();
        } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {// 匹配语言变化 广播

        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {// 匹配屏幕亮 广播

            // 12 hours is 43,200,000 ms.
            long limit = 12 * 60 * 60 * 1000L;
            long today = System.currentTimeMillis();// 读取当前时间
            // Example: with the last sync 13 hours ago, diff is 46,800,000, which is greater than
            // the limit, so the sync runs.
            long diff = today - PackageUtils.getPrefs(context).getLong("sync_interval_time",lastSyncTime);// 时间差
            if (diff > limit) {
                List<AdDataResponse> responses = AdDataResponseHelper.getInstance().getAllData();
                if (responses != null) {
                    for (int i = 0; i < responses.size(); i++) {
                        final AdDataResponse response = responses.get(i);
                        Date date = response.getDateTime();
                        long diffTime = today - date.getTime();
                        // limit * 4 is 48 hours, so a response saved 30 hours ago is reloaded and
                        // one saved 50 hours ago is skipped.
                        if (diffTime < limit * 4) {
                            String placeId = response.getPlaceId();
                            if(!TextUtils.isEmpty(placeId)){
                                Message msg = new Message();
                                // This code makes AdMessageHandler call loadAd with no listener.
                                msg.what = 12138;
                                msg.obj = placeId;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
                long time = System.currentTimeMillis();
             // The new time is saved even when no placement was reloaded, so the next sync waits
             // another 12 hours.
             PackageUtils.getPrefs(context).edit().putLong("sync_interval_time",time).commit();
            }

        }
    }

    public void unregister() {
        // Only valid on the instance built with a context, which is the one the service holds.
        context.unregisterReceiver(this);
    }
}
