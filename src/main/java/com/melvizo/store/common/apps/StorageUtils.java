/*
 * Checks whether external storage can be used.
 */
package com.melvizo.store.common.apps;

import android.os.Environment;

public class StorageUtils {
	/**
	 * True while external storage is mounted and writable.
	 */
	public static boolean isSdCardAvailable() {
		// A read-only mount reports a different state, so it gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
