/*
 * A singleton on the application context. getAdvertisingId returns the device's Android id,
 * converted to a trimmed string by ValueUtils.
 */
package com.melvizo.store.common.apps;

import android.content.Context;

import com.melvizo.store.common.device.DeviceInfo;

/**
 * The id reports carry for advertising. Google Play services, which hand out the advertising id,
 * are not part of this app, so the device's Android id stands in for it.
 */
public class AdIdProvider {
	private static AdIdProvider instance;
	private final Context context;

	private AdIdProvider(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AdIdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new AdIdProvider(context);
		}
		return instance;
	}

	public String getAdvertisingId() {
		// Read fresh on every call. Nothing is cached.
		return ValueUtils.trimToString(DeviceInfo.getAndroidId(context));
	}
}
