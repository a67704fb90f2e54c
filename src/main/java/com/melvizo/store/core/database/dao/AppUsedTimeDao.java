/*
 * Stores time amounts per package and date in the AppUsedTime table through the shared
 * DataBaseHelper. Rows have no unique key, so insert can add several rows for one package and
 * date. update targets a package-date pair, and deleteBefore prunes rows by date.
 */
package com.melvizo.store.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.bean.AppUsedTime;

import java.util.ArrayList;
import java.util.List;

public class AppUsedTimeDao {

	public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS AppUsedTime ("
			+ "package TEXT NOT NULL DEFAULT(-1), date INTEGER NOT NULL DEFAULT(0), "
			+ "time INTEGER NOT NULL DEFAULT(-1))";

	private DataBaseHelper dbHelper;
	private static AppUsedTimeDao instance;

	public AppUsedTimeDao(Context context) {
		super();
		this.dbHelper = DataBaseHelper.getInstance(context);
	}

	public static synchronized AppUsedTimeDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppUsedTimeDao(context);
		}
		return instance;
	}

	/**
	 * Returns the package's rows ordered by date, newest first. Each ContentValues entry from
	 * DataBaseHelper.cursorToList becomes an AppUsedTime; an absent column yields null, which the
	 * setters accept.
	 */
	public List<AppUsedTime> queryByPackage(String packageName) {
		List<AppUsedTime> list = new ArrayList<AppUsedTime>();
		Cursor cursor = dbHelper.query("AppUsedTime", null, "package = ?",
				new String[] { packageName }, null, null,
				"date desc");

		List<ContentValues> cvs = DataBaseHelper.cursorToList(cursor);
		for (int i = 0; i < cvs.size(); i++) {
			ContentValues cv = cvs.get(i);
			AppUsedTime temp = new AppUsedTime();
			temp.setPackageName(cv.getAsString("package"));
			temp.setDate(cv.getAsLong("date"));
			temp.setTime(cv.getAsLong("time"));
			list.add(temp);
		}
		return list;
	}

	public long insert(String packageName, long date, long time) {
		ContentValues values = new ContentValues();
		values.put("package", packageName);
		values.put("date", date);
		values.put("time", time);
		return this.dbHelper.insert("AppUsedTime", values);
	}

	/**
	 * A null or empty package returns false without a query; otherwise the result is true when any
	 * row was removed.
	 */
	public boolean deleteByPackage(String packageName) {
		return TextUtils.isEmpty(packageName) ? false : this.dbHelper
				.delete("AppUsedTime", " package = ? ",
						new String[] { packageName }) > 0;
	}

	/**
	 * Deletes rows whose date is below dateGap, passed as a string argument. For example, dateGap
	 * 100 removes dates up to 99 but keeps 100. On exception it prints the trace and returns 0.
	 */
	public int deleteBefore(long dateGap) {

		int deleteCount = 0;

		try {
			deleteCount = dbHelper.delete("AppUsedTime", "date < ?", new String[] { String.valueOf(dateGap) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleteCount;
	}

	/**
	 * Matches on both package and date, so only the time of an existing row for that pair changes;
	 * the package and date values written equal the match keys.
	 */
	public int update(String packageName, long date, long time) {
		ContentValues values = new ContentValues();
		values.put("package", packageName);
		values.put("date", date);
		values.put("time", time);

		return this.dbHelper.update("AppUsedTime", values,
				"package = ? and date = ?", new String[] { packageName,
						String.valueOf(date) });
	}
}
