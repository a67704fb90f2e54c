/*
 * Keeps one device id in two places: the app preferences under "random_device_id" and a text file
 * on external storage. resolveDeviceId prefers the preference value and falls back to the file.
 * Only when both are absent does it generate a new id and write it to the file. The id it finds or
 * makes is then written to whichever side lacked it. File reads and writes only happen while
 * StorageUtils reports the SD card available; otherwise they return null or do nothing.
 */
package com.melvizo.store.common.device;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.melvizo.store.common.apps.FileHelper;
import com.melvizo.store.common.apps.StorageUtils;
import com.melvizo.store.common.preference.PreferenceStore;

import java.util.Random;

/* package */class DeviceIdStore {
	/**
	 * Fixed when the object is built, from the external storage directory at that moment.
	 */
	private final String deviceIdFilePath = Environment
			.getExternalStorageDirectory().getPath()
			+ "/air/as/statistics/deviceId.txt";

	public String resolveDeviceId(Context context) {

		String deviceid = loadDeviceId(context);
		// The default value means no id has been stored in the preferences yet.
		if (deviceid != null && deviceid.equals("0000000000000000")) {

			deviceid = readSavedDeviceId();

			try {

				if (deviceid == null) {
					// A new id is elapsed time plus the absolute value of a random long; time 5000
					// and random -42 give "5042".
					long time = SystemClock.elapsedRealtime();
					Random rand = new Random();
					long num = rand.nextLong();
					// Math.abs(Long.MIN_VALUE) is still negative, so that single value is drawn
					// again.
					while (num == Long.MIN_VALUE) {
						num = rand.nextLong();
					}
					deviceid = String.valueOf(time + Math.abs(num));
					writeDeviceIdFile(deviceid);
				}

				// Runs both when the id came from the file and when it was just generated, so the
				// preferences hold it on the next call.
				storeDeviceId(context, deviceid);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			// The preferences already hold an id, so it is copied to the file only when the file
			// cannot be read.
			String savedDeviceId = readSavedDeviceId();
			if (savedDeviceId == null) {
				writeDeviceIdFile(deviceid);
			}
		}

		return deviceid;
	}

	private String readSavedDeviceId() {
		return readFileContents(deviceIdFilePath);
	}

	/**
	 * Returns null both when the card is unavailable and when the read throws; the bytes are
	 * decoded with the platform default charset.
	 */
	private String readFileContents(String filePath){
		try {
			if (StorageUtils.isSdCardAvailable()) {
				byte [] data = FileHelper.readFileBytes(filePath);
				return new String(data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	private void writeDeviceIdFile(String deviceid) {
		writeFileContents(deviceid, deviceIdFilePath);
	}

	private void storeDeviceId(Context context, String deviceId) {
		PreferenceStore store = PreferenceStore.getInstance(context);
		store.putString("random_device_id", deviceId);
	}

	private String loadDeviceId(Context context) {
		PreferenceStore store = PreferenceStore.getInstance(context);
		return store.getString("random_device_id", "0000000000000000");
	}

	private void writeFileContents(String data, String filePath) {
		try {
			if (data != null && StorageUtils.isSdCardAvailable()) {
			    FileHelper.writeBytesToFile(data.getBytes(), filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
