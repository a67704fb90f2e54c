/*
 * The binder that UpgradeTaskService returns to clients; each call passes its arguments on to the
 * service. Client callbacks are wrapped where needed: upgrade queries get an
 * UpgradeResponseCallback that parses the server reply, and downloads get a
 * DownloadStateForwarder.
 */
package com.obvitix.ua.service;

import com.obvitix.upgrade.DownloadStateListener;
import com.obvitix.upgrade.InstallStateListener;
import com.obvitix.upgrade.UpgradeApkInterfaceStub;
import com.obvitix.upgrade.UpgradeInfoCallBack;
import com.obvitix.ua.entity.UpgradeInfo;
import com.obvitix.ua.okhttp.okhttpserver.listener.DownloadListener;

class UpgradeBinder extends UpgradeApkInterfaceStub {

    UpgradeTaskService service;
    UpgradeBinder(UpgradeTaskService service){
        super();
        this.service = service;
    }

    @Override
    public void startUpgrade(String packageName, int versionCode, UpgradeInfoCallBack cb) {
        // With no callback there is nobody to receive the result, so no query is sent.
        if(cb == null ){
            return;
        }
        UpgradeResponseCallback callback = new UpgradeResponseCallback(this, cb, versionCode, packageName);
        service.queryUpgradeInfo(packageName, versionCode, callback);

    }

    @Override
    public void registerInstallListener(UpgradeInfo info, InstallStateListener cb) {
        service.upgrade(info, cb);
    }

    @Override
    public boolean startDownload(UpgradeInfo upgradeInfo, DownloadStateListener downloadStateListener){
        DownloadListener downloadListener = null;

        // A null client listener leaves downloadListener null, so the task is queued without any
        // state reports.
        if(downloadStateListener != null){
            downloadListener = new DownloadStateForwarder(this, downloadStateListener);
        }
       return service.startDownload(upgradeInfo, downloadListener);
    }

    @Override
    public boolean hasUpgrade(String url, int controlType) {
        // This checks for no upgrade; it passes controlType to controlTask (0 pause, 1 stop, 2
        // remove, 3 restart) and returns that method's result.
        return service.controlTask(url, controlType);
    }

    @Override
    public int queryUpgradeCode(String url) {
        return service.getTaskState(url);
    }

}
