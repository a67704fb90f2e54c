/*
 * Binder callback through which the upgrade service returns either an UpgradeInfo or a text
 * message for a startUpgrade request.
 */
package com.obvitix.upgrade;

import android.os.IInterface;
import android.os.RemoteException;

import com.obvitix.ua.entity.UpgradeInfo;

public interface UpgradeInfoCallBack extends IInterface {
	public void onUpgradeInfo(UpgradeInfo upgradeInfo) throws RemoteException;
	public void onUpgradeMessage(String message) throws RemoteException;
}
