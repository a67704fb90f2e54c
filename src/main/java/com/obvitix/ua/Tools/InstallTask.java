/*
 * Installs an upgrade APK off the main thread and reports the outcome as an InstallState. A full
 * upgrade checks the MD5 of the downloaded "<save path>/<md5>.apk" and installs it. An incremental
 * upgrade first patches the installed APK with "<save path>/<md5>.patch", then checks and installs
 * the result. doInBackground hands off to install, and onPostExecute to notifyResult, which drops
 * the task from the owning InstallStateNotifier and calls the listener. The info field is set in
 * install and read in notifyResult, so notifyResult depends on install having run first.
 */
package com.obvitix.ua.Tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.obvitix.upgrade.InstallStateListener;
import com.obvitix.ua.client.InstallStateNotifier;
import com.obvitix.ua.entity.InstallState;
import com.obvitix.ua.entity.UpgradeInfo;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadManager;

import java.io.File;

public class InstallTask extends AsyncTask<UpgradeInfo, InstallState, InstallState> {

    /**
     * Optional listener for the final state; a null value skips the callback.
     */
    private InstallStateListener callback;
    private Context context;
    private InstallStateNotifier manager;
    private DownloadManager downloadManager;
    /**
     * Holds the request being installed; its hashCode is the key under which InstallStateNotifier
     * registered this task.
     */
    private UpgradeInfo info;


    public InstallTask(Context context, InstallStateListener callback, InstallStateNotifier manager, DownloadManager downloadManager) {
        this.callback = callback;
        this.context = context;
        this.manager = manager;
        this.downloadManager = downloadManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected InstallState doInBackground(UpgradeInfo... params) {
        return install(params);
    }

    @Override
    protected void onProgressUpdate(InstallState... values) {
        reportProgress(values);
    }

    @Override
    protected void onPostExecute(InstallState installState) {
        notifyResult(installState);
    }

    protected InstallState install(UpgradeInfo... infos) {
        info = infos[0];
        // The state starts at 0 and is returned as 0 if no branch below sets it.
        InstallState state = new InstallState(info.getPackageName(), 0, -1L);
        String oldpath = ApkUtils.getApkPath(context, info.getPackageName());
        Log.d("UpgradeInstall","oldpath: " + oldpath+ "  " + info.getSavePath());

        if (!info.isIncremental()) {
            // The expected MD5 is also the file name, so the same value both finds the file and
            // verifies it.
            StringBuilder apk = new StringBuilder().append(info.getSavePath()).append("/").append(info.getMd5()).append(".apk");
            System.out.println(apk+"====");
            File apkFile = new File(apk.toString());
            if (apkFile.exists()) {
                if (ApkUtils.checkMd5(apk.toString(), info.getMd5())) {
                    Log.d("UpgradeInstall","install start" + apk.toString());

                    ApkUtils.install(context, apk.toString(), info.getInstallFlag());
                    // State 3 means the install call was made, not that the package manager
                    // finished.
                    state.setState(3);
                } else {
                    Log.d("UpgradeInstall","install fail DSPATCH_FAIL_MD5_ERROR");

                    state.setState(2);
                }

            } else {
                Log.d("UpgradeInstall","install fail DSPATCH_FAIL_UNKNOWN_PATH");

                state.setState(1);
            }
        } else {

            // A patch needs an installed base APK; if the package is not installed, the state
            // stays 0.
            if (ApkUtils.getPackageInfo(context, info.getPackageName()) != null) {
                String oldApk = ApkUtils.getApkPath(context, info.getPackageName());
                StringBuilder inPatch = new StringBuilder().append(info.getSavePath()).append("/").append(info.getMd5()).append(".patch");
                // Both the installed APK path and the downloaded patch must exist, otherwise state
                // 1 is set, as with a missing full APK.
                if (TextUtils.isEmpty(oldApk) || !new File(inPatch.toString()).exists()) {
                    Log.d("UpgradeInstall"," install fail--- DSPATCH_FAIL_UNKNOWN_PATH");

                    state.setState(1);
                } else {
                    StringBuilder outNewApk = new StringBuilder().append(info.getSavePath()).append("/").append(info.getMd5()).append(".apk");
                    // Only a zero return from applyPatch goes on to verify the patched APK; any
                    // other return leaves the state at 0.
                    if (ApkUtils.applyPatch(oldApk, outNewApk.toString(), inPatch.toString()) == 0) {

                        if (ApkUtils.checkMd5(outNewApk.toString(),info.getMd5())) {

                            Log.d("UpgradeInstall","install start-path");

                            ApkUtils.install(context, outNewApk.toString(), info.getInstallFlag());
                            state.setState(3);

                        } else {
                            Log.d("UpgradeInstall","install fail DSPATCH_FAIL_MD5_ERROR");

                            state.setState(2);

                        }

                    }
                }

            }
            // This runs for every incremental attempt, whatever the outcome, so the download entry
            // is gone even after a failed patch.
            downloadManager.removeTask(info.getTaskKey());
        }
        return state;
    }

    protected void reportProgress(InstallState... state) {
        super.onProgressUpdate(state);
    }

    protected void notifyResult(InstallState state) {
        super.onPostExecute(state);
        // The hash code matches the key used by InstallStateNotifier.install, which lets the same
        // UpgradeInfo be installed again later.
        manager.removeTask(info.hashCode());
        if (callback != null) {
            try {
                // The listener can throw RemoteException; it is printed and dropped, so the result
                // is then lost.
                callback.onInstallStateChanged(state);
            } catch (RemoteException ie) {
                ie.printStackTrace();
            }
        }
    }

}
