/*
 * Reports whether a network is connected, and sorts the active link into a coarse generation code.
 * Both checks read the active network from ConnectivityManager.
 */
package com.melvizo.store.common.apps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 1 Wi-Fi (or any other non-mobile link), 2 a 2G, 3 a 3G, 4 a 4G mobile link; 0 without a
	 * network.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is not connected counts the same as no network.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any type other than mobile, Ethernet included, is reported as 1.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		// Every subtype not listed, such as UMTS, HSPA, EVDO or an unknown one, counts as 3.
		default:
			return 3;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as having no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
