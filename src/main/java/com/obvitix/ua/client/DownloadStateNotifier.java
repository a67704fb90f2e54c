/*
 * Client-side front for download work on the UpgradeApkInterface service. download registers a
 * DownloadForwarder whose callbacks come back through the handler given here. The other methods
 * query or control a task by its package string. A RemoteException is printed and swallowed, so a
 * failed remote call looks like a call that did nothing.
 */
package com.obvitix.ua.client;

import android.os.Handler;
import android.os.RemoteException;

import com.obvitix.upgrade.UpgradeApkInterface;
import com.obvitix.ua.entity.UpgradeInfo;

public class DownloadStateNotifier {

    private UpgradeApkInterface service;
    /**
     * Package-private so that DownloadForwarder can post dispatchers to it.
     */
    Handler handler;

    public DownloadStateNotifier(UpgradeApkInterface service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    public void download(UpgradeInfo upgradeInfo,
                    DownloadListener callback) {
        if (upgradeInfo == null) {
            throw new NullPointerException("upgradeInfo == null");
        }
        if (service == null) {
            throw new NullPointerException(" service == null  please call bindToService() ");
        }
        DownloadForwarder forwarder = new DownloadForwarder(this, callback);
        try {
            service.startDownload(upgradeInfo, forwarder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when the remote call fails. service is not null-checked here, so it must have
     * been set in the constructor.
     */
    public int queryState(String a_pk) {
        int code = -1;
        try {
            code = service.queryUpgradeCode(a_pk);
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        return code;
    }

    public void startTask(String a_pk) {
        sendCommand(a_pk, 0);
    }


    public void cancelTask(String a_pk) {
        sendCommand(a_pk, 2);
    }

    public void stopDownload(String a_pk) {
        sendCommand(a_pk, 1);
    }

    /**
     * Callers choose the code: 0 from startTask, 1 from stopDownload and 2 from cancelTask. All
     * are sent through hasUpgrade.
     */
    private void sendCommand(String a_pk, int command) {
        try {
            service.hasUpgrade(a_pk, command);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
