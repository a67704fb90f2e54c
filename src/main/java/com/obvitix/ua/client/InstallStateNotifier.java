/*
 * Coordinates installs. startUpgrade registers an InstallForwarder with the remote service so that
 * install states reach an InstallListener. install starts an InstallTask on AsyncTask's thread
 * pool and keeps it in tasks under the UpgradeInfo hash code, which lets only one task run per
 * hash. The task calls removeTask with the same key when it finishes, so the key can be installed
 * again afterwards.
 */
package com.obvitix.ua.client;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.SparseArray;

import com.obvitix.upgrade.InstallStateListener;
import com.obvitix.ua.Tools.InstallTask;
import com.obvitix.upgrade.UpgradeApkInterface;
import com.obvitix.ua.entity.UpgradeInfo;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class InstallStateNotifier {


    // running install tasks, keyed by the hash code of their UpgradeInfo
    private final SparseArray<InstallTask> tasks = new SparseArray<>();
    private UpgradeApkInterface service;

    /**
     * Leaves service null; startUpgrade then throws, but install still works because it does not
     * use the service.
     */
    public InstallStateNotifier() {
    }

    /**
     * Shared by all instances; each started install appends its UpgradeInfo, and nothing in this
     * class removes entries.
     */
    public static List<UpgradeInfo> infos = new ArrayList<>();

    public InstallStateNotifier(UpgradeApkInterface service) {
        this.service = service;
    }

    public void startUpgrade(final UpgradeInfo upgradeInfo, final InstallListener installListener) {
        if (upgradeInfo == null) {
            throw new NullPointerException("upgradeInfo == null");
        }
        if (service == null) {
            throw new NullPointerException(" service == null  please call bindToService() ");
        }
        try {
            InstallForwarder f = new InstallForwarder(this, installListener);
            service.registerInstallListener(upgradeInfo, f);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    public void install(Context context, InstallStateListener callback, UpgradeInfo upgradeInfo, DownloadManager downloadManager) {
        int key = upgradeInfo.hashCode();
        // indexOfKey returns -1 when the key is absent, so a second call with an equal-hash
        // UpgradeInfo does nothing while the first task is registered.
        if (tasks.indexOfKey(key) == -1) {
            InstallTask task = new InstallTask(context, callback, this, downloadManager);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, upgradeInfo);
            tasks.put(key, task);
            infos.add(upgradeInfo);
        }

    }


    public void removeTask(int a_pk) {
        tasks.remove(a_pk);
    }

}
