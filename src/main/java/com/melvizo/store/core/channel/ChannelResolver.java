/*
 * Two unrelated values share this class: a string resource read fresh on each call, and a static
 * int that lasts only as long as the process.
 */
package com.melvizo.store.core.channel;

import android.content.Context;

import com.xender.melvizo.R;

/**
 * The distribution channel the app was built for (resource appcenter_channel_id: "1", "2" or
 * "3"), and the entrance recorded when the app is opened from elsewhere (e.g. 20 from the update
 * notification), which reports carry.
 */
public class ChannelResolver {
	private static int entranceId;

	public static String getChannelId(Context context) {
		return context.getString(R.string.appcenter_channel_id);
	}

	/**
	 * The entrance last recorded, 0 for none.
	 */
	public static int getChannelId() {
		// This has the same name as the resource lookup but returns a different value, the one
		// last passed to record.
		return entranceId;
	}

	public static void record(int id) {
		entranceId = id;
	}

	/**
	 * Names this product in broadcasts that other builds may also receive: its package name.
	 */
	public static String getProductSource(Context context) {
		return context.getPackageName();
	}
}
