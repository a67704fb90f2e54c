/*
 * A process-wide singleton over one private SharedPreferences file, with typed get and put pairs
 * that pass straight through. Every put writes a single key with apply, so the in-memory value
 * changes at once and the disk write happens later, with no failure reported.
 */
package com.melvizo.store.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the shared preferences file "appcenter_preferences".
 */
public class PreferenceStore {
	private static PreferenceStore instance;
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		// The application context is kept, not the caller's, so the singleton does not hold on to
		// an activity.
		preferences = context.getApplicationContext().getSharedPreferences("appcenter_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * This is synchronized so two threads racing on the first call cannot build two instances; the
	 * context given on later calls is ignored.
	 */
	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
