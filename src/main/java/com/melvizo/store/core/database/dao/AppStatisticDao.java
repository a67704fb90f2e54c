/*
 * Reads and writes per-package usage statistics in the AppStatistic table through the shared
 * DataBaseHelper. Callers get one lazily created instance from getInstance. query builds
 * AppStatistic beans from a cursor, queryMap keys them by package, and queryPackagesByUsage
 * returns names ordered by total time. insert, update and deleteByPackage each act on one
 * package's row.
 */
package com.melvizo.store.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.bean.AppStatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStatisticDao {
	/**
	 * as_package is UNIQUE, so each package has at most one row; the -1 default for as_total_time
	 * is left out by the as_total_time > 0 filter in queryPackagesByUsage.
	 */
	public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS AppStatistic ("
			+ "as_package TEXT NOT NULL UNIQUE DEFAULT(-1), "
			+ "as_count INTEGER NOT NULL DEFAULT(0), "
			+ "as_last_open INTEGER NOT NULL DEFAULT(-1), "
			+ "as_total_time INTEGER NOT NULL DEFAULT(-1))";

	private DataBaseHelper dbHelper;
	private static AppStatisticDao instance;

	public AppStatisticDao(Context context) {
		super();
		this.dbHelper = DataBaseHelper.getInstance(context);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; only the first caller's
	 * Context reaches DataBaseHelper.getInstance, and later contexts are ignored.
	 */
	public static synchronized AppStatisticDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppStatisticDao(context);
		}
		return instance;
	}

	/**
	 * Keys query results by package name and skips null beans and empty names. It returns null
	 * rather than an empty map when no rows match, so callers must check for null.
	 */
	public Map<String, AppStatistic> queryMap(AppStatistic appStatistic) {
		Map<String, AppStatistic> map = null;
		List<AppStatistic> list = query(appStatistic);
		if (list != null && !list.isEmpty()) {
			map = new HashMap<String, AppStatistic>();
			for (AppStatistic stat : list) {
				if (stat != null && !TextUtils.isEmpty(stat.getPackageName())) {
					map.put(stat.getPackageName(), stat);
				}
			}
		}
		return map;
	}

	/**
	 * A null argument or empty package name selects every row; otherwise only that package's row.
	 * Any exception is printed and the rows read so far are returned, so the list is never null.
	 */
	public List<AppStatistic> query(AppStatistic appStatistic) {
		Cursor cursor = null;
		List<AppStatistic> list = new ArrayList<AppStatistic>();
		try {
			// Starting with " 1=1" lets each optional condition be appended with a leading AND.
			StringBuffer where = new StringBuffer(" 1=1");
			List<String> args = new ArrayList<String>();

			if (appStatistic != null
					&& !TextUtils.isEmpty(appStatistic.getPackageName())) {
				where.append(" AND as_package = ?");
				args.add(appStatistic.getPackageName());
			}

			cursor = dbHelper
					.query("AppStatistic", new String[] {
							"as_package", "as_count",
							"as_last_open", "as_total_time" }, where
							.toString(), toStringArray(args), null, null,
							null);
			if (null != cursor && cursor.moveToFirst()) {
				do {

					AppStatistic temp = new AppStatistic();
					temp.setPackageName(cursor.getString(cursor
							.getColumnIndex("as_package")));
					temp.setCount(cursor.getInt(cursor
							.getColumnIndex("as_count")));
					temp.setLastOpen(cursor.getLong(cursor
							.getColumnIndex("as_last_open")));
					temp.setTotalTime(cursor.getLong(cursor
							.getColumnIndex("as_total_time")));
					list.add(temp);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			
		}
		return list;
	}

	/**
	 * Returns package names with positive as_total_time, highest first; rows still at the default
	 * -1, or at 0, are left out. On error the list is partial or empty.
	 */
	public List<String> queryPackagesByUsage() {
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		try {
			cursor = dbHelper.query("AppStatistic", new String[] { "as_package" },
					"as_total_time > 0", null, null, null,
					"as_total_time DESC");
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor
							.getColumnIndex("as_package")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
		return list;
	}

	/**
	 * Writes all four columns through dbHelper.replace and returns its result; the UNIQUE
	 * as_package keeps at most one row per package.
	 */
	public long insert(String packageName, int count, long lastOpen,
			long totalTime) {
		ContentValues values = new ContentValues();
		values.put("as_package", packageName);
		values.put("as_count", count);
		values.put("as_last_open", lastOpen);
		values.put("as_total_time", totalTime);
		return this.dbHelper.replace("AppStatistic", values);
	}

	/**
	 * A null or empty package returns false without touching the database; otherwise the result is
	 * true only if at least one row was deleted.
	 */
	public boolean deleteByPackage(String packageName) {
		return TextUtils.isEmpty(packageName) ? false : this.dbHelper
				.delete("AppStatistic", " as_package = ? ",
						new String[] { packageName }) > 0;
	}

	/**
	 * Rewrites every column of the row whose as_package equals packageName and returns
	 * dbHelper.update's result.
	 */
	public int update(String packageName, int count, long lastOpen,
			long totalTime) {
		StringBuffer where = new StringBuffer();
		where.append("as_package = ?");

		ContentValues values = new ContentValues();
		values.put("as_package", packageName);
		values.put("as_count", count);
		values.put("as_last_open", lastOpen);
		values.put("as_total_time", totalTime);

		return this.dbHelper.update("AppStatistic", values, where.toString(),
				new String[] { packageName });
	}

	/**
	 * Copies the list into an array of the same length; a null list returns null and an empty list
	 * returns a zero-length array.
	 */
	public String[] toStringArray(List<String> list) {
		String[] array = null;
		if (list != null && list.size() >= 0) {
			array = new String[list.size()];
			for (int i = 0; i < list.size(); ++i) {
				array[i] = list.get(i);
			}
		}
		return array;
	}
}
