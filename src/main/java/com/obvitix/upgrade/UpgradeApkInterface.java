/*
 * Binder interface of the upgrade service. It starts an upgrade for a package with results sent to
 * an UpgradeInfoCallBack, registers an install listener, starts a download that reports to a
 * DownloadStateListener, and asks whether an upgrade exists and what its code is.
 */
package com.obvitix.upgrade;

import android.os.IInterface;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

public interface UpgradeApkInterface extends IInterface {
	void startUpgrade(String packageName, int upgradeCode,
			UpgradeInfoCallBack callback) throws RemoteException;

	void registerInstallListener(UpgradeInfo upgradeInfo,
			InstallStateListener listener) throws RemoteException;
	
	boolean startDownload(UpgradeInfo upgradeInfo, 
			DownloadStateListener listener) throws RemoteException;

	boolean hasUpgrade(String packageName, int currentVersionCode) throws RemoteException;

	int queryUpgradeCode(String packageName) throws RemoteException;
}
