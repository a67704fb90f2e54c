/*
 * A bound Android service that does the work behind UpgradeBinder. It looks up upgrade info over
 * the network, queues and controls downloads in a DownloadManager keyed by URL, and hands installs
 * to an InstallStateNotifier. onCreate must run before any binder call is served, because it
 * initialises the tools and creates the notifier and download manager the other methods use. The
 * binder is created with the service, and every onBind returns that same instance.
 */
package com.obvitix.ua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.vendor.common.UpgradeServerConfig;
import com.obvitix.upgrade.InstallStateListener;
import com.obvitix.upgrade.Tools.StoragePaths;
import com.obvitix.upgrade.Tools.ToolsInitializer;
import com.obvitix.ua.client.InstallStateNotifier;
import com.obvitix.ua.entity.UpgradeInfo;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadInfo;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadManager;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadService;
import com.obvitix.ua.okhttp.okhttpserver.listener.DownloadListener;
import com.obvitix.ua.okhttp.okhttputils.callback.StringCallback;

import java.io.File;
import java.io.IOException;

/**
 * 升级任务服务：查询升级信息、管理下载任务以及安装
 */
public class UpgradeTaskService extends android.app.Service {
    private final IBinder binder = new UpgradeBinder(this);
    private InstallStateNotifier upgrader;
    private DownloadManager downloadManager;
    @Override
    public void onCreate() {
        super.onCreate();
        ToolsInitializer.init(getApplication());
        upgrader = new InstallStateNotifier();
        downloadManager = DownloadService.getDownloadManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("devuser", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void queryUpgradeInfo(String packageName, int versionCode, com.obvitix.ua.okhttp.okhttputils.callback.StringCallback callback){
        Log.d("UpgradeTaskService", "doGetUpgradeInfo: pagName = "+packageName);
        Context context = null;
        try{
            // The server configuration is read from another installed package's context when one
            // can be created; on NameNotFoundException, this app's context is used instead.
            context = createPackageContext("com.RMS.service",Context.CONTEXT_IGNORE_SECURITY);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        // The callback is handed to the request unchanged, so the reply reaches
        // UpgradeResponseCallback when started through the binder.
        ToolsInitializer.requestUpgradeInfo(packageName, callback , versionCode,UpgradeServerConfig.getInstance(context == null ? getApplicationContext() : context));
    }

    public void upgrade(UpgradeInfo upgradeInfo, InstallStateListener callback){
        upgrader.install(this, callback, upgradeInfo, downloadManager);
    }

    public boolean startDownload(UpgradeInfo upgradeInfo, DownloadListener downloadListener){
        //添加下载任务
        String url = upgradeInfo.getDownloadUrl();
        // With no url nothing is queued and false goes back to the client.
        if (url == null) return false;
        //设置保存路径
        StringBuilder localTargetPath = new StringBuilder();
        // For example, a savePath of /d/dl, a file name of app and a url ending in App.APK give
        // /d/dl/app.apk.
        localTargetPath.append(upgradeInfo.getSavePath()).append("/").append(upgradeInfo.getFileName()).append(getFileSuffix(url));
        // A target that resolves outside the download directory, such as a file name containing
        // "../", returns false before anything is queued.
        if (!isInsideDownloadDir(new File(localTargetPath.toString()))) return false;
        // The target path is set on the shared manager just before addTask, and the task is then
        // added under its url with the given listener, which may be null.
        downloadManager.setTargetPath(localTargetPath.toString());
        downloadManager.addTask(url, downloadListener);
        return true;
    }
    private boolean isInsideDownloadDir(File target){
        try {
            String base = StoragePaths.getDownloadDir(getApplication()).getCanonicalPath();
            String path = target.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links. A trailing separator is required,
            // so /dl2/x does not pass as being inside /dl.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getFileSuffix(String url){
        // The suffix is everything from the last dot in the whole url, trimmed and lower-cased,
        // for example ".apk" from ".../App.APK"; a url without a dot gives "".
        return (url != null && url.indexOf(".") != -1)? url.substring(url.lastIndexOf(".")).trim().toLowerCase(): "";
    }

    public int getTaskState(String url){
        DownloadInfo downloadInfo = downloadManager.getTaskByUrl(url);
        // Stays -1 when no task is known under this url.
        int state = -1;
        if(downloadInfo != null){
            state = downloadInfo.getState();
        }
        return state;
    }

    public boolean controlTask(String url, int controlType){
        boolean state = false;
        if(downloadManager != null && url != null) {
            // The codes are 0 pause, 1 stop, 2 remove and 3 restart. Any other code does nothing
            // but still returns true; false comes back only when the manager or url is null.
            switch (controlType) {
                case 0:
                    downloadManager.pauseTask(url);
                    break;
                case 1:
                    downloadManager.stopTask(url);
                    break;
                case 2:
                    downloadManager.removeTask(url);
                    break;
                case 3:
                    downloadManager.restartTask(url);
            }
            state = true;
        }
        return state;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("UpgradeTaskService", "onBinder");
        return binder;
    }
}
