/*
 * Client-side front for upgrade checks on the UpgradeApkInterface service. checkUpgrade registers
 * an UpgradeForwarder, whose results come back through the handler given here. getVersionCode
 * reads the locally installed version of a package.
 */
package com.obvitix.ua.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;

import com.obvitix.upgrade.UpgradeApkInterface;

public class UpgradeInfoNotifier {

    private UpgradeApkInterface service;
    /**
     * Package-private so that UpgradeForwarder can post dispatchers to it.
     */
    Handler handler;


    public UpgradeInfoNotifier(UpgradeApkInterface service, Handler handler) {
        this.service = service;
        this.handler = handler;

    }

    /**
     * Throws when no service was supplied. A RemoteException from startUpgrade is printed and
     * swallowed, so the callback then never fires.
     */
    public void checkUpgrade(String a_pk,int upgradeChannel, UpgradeListener callback) {
        if (service == null) {

            throw new NullPointerException(" service == null  please call bindToService() ");
        }
        if (service != null) {

            try {
                UpgradeForwarder forwarder = new UpgradeForwarder(this, callback);
                service.startUpgrade(a_pk, upgradeChannel,forwarder);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Returns -1 when the package is not installed, because NameNotFoundException is caught and
     * versionCode keeps its initial value.
     */
    public int getVersionCode(Context context, String pkgName) {

        int versionCode = -1;

        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
