/*
 * Caches per-package market update details in the updateApp table through the shared
 * DataBaseHelper. queryMap turns filtered rows into UpdateApp beans keyed by package name. save
 * updates or inserts one package's row, deleteByPackage removes it, and instances come from the
 * lazily created singleton.
 */
package com.melvizo.store.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.bean.UpdateApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateAppDao {

	private DataBaseHelper dbHelper;
	private static UpdateAppDao instance;

	public UpdateAppDao(Context context) {
		super();
		this.dbHelper = DataBaseHelper.getInstance(context);
	}

	public static synchronized UpdateAppDao getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateAppDao(context);
		}
		return instance;
	}

	/**
	 * A null filter returns all rows, and a non-empty package name filters by package. Otherwise a
	 * non-null version code keeps rows whose market_versioncode is greater; for example, 5 keeps 6
	 * and above but not 5. The map is empty, never null, when nothing matches.
	 */
	public Map<String, UpdateApp> queryMap(UpdateApp updateApp) {
		Map<String, UpdateApp> updateMap = new HashMap<String, UpdateApp>();

		Cursor cursor = null;
		if (updateApp != null) {

			StringBuffer where = new StringBuffer(" 1 = 1");
			List<String> args = new ArrayList<String>();

			if (!TextUtils.isEmpty(updateApp.getPackageName())) {
				where.append(" AND ").append("app_packagename").append(" = ?");
				args.add(updateApp.getPackageName());
			} else if (updateApp.getVersionCode() != null) {
				where.append(" AND ").append("market_versioncode")
						.append(" > ?");
				args.add(String.valueOf(updateApp.getVersionCode()));
			}

			cursor = dbHelper.query("updateApp", null,
					ValueUtils.trimToString(where), toStringArray(args), null,
					null, null);

		} else {
			cursor = dbHelper.query("updateApp", null, null, null, null, null,
					null);
		}
		if (cursor != null && cursor.moveToFirst()) {
			int i = 0;
			do {
				UpdateApp temp = new UpdateApp();
				// index records each row's cursor position, counting from 0 in the cursor's order.
				temp.setIndex(i++);
				temp.setPackageName(cursor.getString(cursor
						.getColumnIndex("app_packagename")));
				temp.setVersionCode(cursor.getInt(cursor
						.getColumnIndex("market_versioncode")));
				temp.setVersionName(cursor.getString(cursor
						.getColumnIndex("market_versionname")));
				temp.setUpdateDescription(cursor.getString(cursor
						.getColumnIndex("market_update_description")));
				temp.setDetailsUrl(cursor.getString(cursor
						.getColumnIndex("market_details_url")));
				// Keys come from getPackageName, so rows sharing a key overwrite earlier ones and
				// the last one read is kept.
				updateMap.put(temp.getPackageName(), temp);

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return updateMap;
	}

	/**
	 * Returns -1 without writing when the bean is null or its package is empty. Otherwise it first
	 * looks for an existing row: if found, it returns dbHelper.update's result; if not,
	 * dbHelper.insert's. Values are read through the getters, so strings are stored after
	 * ValueUtils.trimToString.
	 */
	public long save(UpdateApp localApp) {
		long result = -1L;
		if (localApp != null && !TextUtils.isEmpty(localApp.getPackageName())) {
			ContentValues values = new ContentValues();
			values.put("app_packagename", localApp.getPackageName());
			values.put("market_versioncode", localApp.getVersionCode());
			values.put("market_versionname", localApp.getVersionName());
			values.put("market_update_description",
					localApp.getUpdateDescription());
			values.put("market_details_url", localApp.getDetailsUrl());
			// Update the existing row for this package, or insert a new one
			Cursor cur = dbHelper.query("updateApp",
					new String[] { "app_packagename" },
					" app_packagename = ?",
					new String[] { localApp.getPackageName() }, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				result = dbHelper.update("updateApp", values,
						" app_packagename = ?",
						new String[] { localApp.getPackageName() });
			} else {
				result = this.dbHelper.insert("updateApp", values);
			}
			if (cur != null)
				cur.close();
		}

		return result;
	}

	/**
	 * Returns -1 for a null or empty package without touching the database; otherwise it returns
	 * dbHelper.delete's result.
	 */
	public int deleteByPackage(String packageName) {
		return TextUtils.isEmpty(packageName) ? -1 : this.dbHelper.delete(
				"updateApp", " app_packagename = ?",
				new String[] { packageName });
	}

	/**
	 * Copies the list into an array of the same length; a null list returns null and an empty list
	 * returns a zero-length array.
	 */
	public  String[] toStringArray(List<String> list) {
		String[] array = null;
		if (list != null && list.size() >= 0) {
			array = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				array[i] = list.get(i);
			}
		}
		return array;
	}

}
