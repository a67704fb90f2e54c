/*
 * Hosts the download engine as a bound Android service. onCreate builds the task manager, the lock
 * manager, a receiver for the stop action and a timer that runs IdleCheckTask. Clients reach the
 * service only through the binder returned by onBind, whose methods read the package-private
 * taskManager and lockManager fields. Shutdown goes through notifyQuit, which releases downloads
 * and calls stopSelf; onDestroy then unregisters the receiver and cancels the timer before ending
 * the process.
 */
package com.melvizo.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Process;

import com.melvizo.store.common.log.Logger;

import java.util.Timer;

public class DownloadService extends Service {
    private BroadcastReceiver stopReceiver = null;
    private Timer idleTimer = null;
    DownloadTaskManager taskManager;
    LockManager lockManager = null;
    /**
     * Built by the field initializer before onCreate runs, so its methods depend on onCreate
     * having already set taskManager and lockManager.
     */
    private DownloadServiceStub binder = new DownloadServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("download", "[DownloadSevice] onUnbind<>intent:" + intent.toString());
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("download", "[DownloadSevice] onCreate");
        this.taskManager = new DownloadTaskManager(this);
        this.lockManager = new LockManager(this);
        this.registerStopReceiver();
        this.idleTimer = new Timer();
        // Checks every minute whether the service can shut itself down
        this.idleTimer.schedule(new IdleCheckTask(this), 60000L, 60000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("download", "[DownloadSevice] onDestroy");
        if (this.stopReceiver != null) {
            this.unregisterReceiver(this.stopReceiver);
            this.stopReceiver = null;
        }

        this.taskManager = null;
        // Cancelling ends the periodic IdleCheckTask runs, which read taskManager and lockManager.
        this.idleTimer.cancel();
        this.idleTimer = null;
        // The service runs in its own process, which ends with it
        Process.killProcess(Process.myPid());
    }

    private void registerStopReceiver() {
        if (this.stopReceiver == null) {
            this.stopReceiver = new StopReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zz.download.service.action.stop");
        this.registerReceiver(this.stopReceiver, filter);
    }

    /**
     * Called by IdleCheckTask on the timer thread; shutdown releases downloads and helpers first,
     * then stopSelf leads the system to onDestroy.
     */
    final void notifyQuit() {
        Logger.info("download", "[DownloadSevice] notifyQuit");
        this.taskManager.shutdown();
        this.stopSelf();
    }

}
