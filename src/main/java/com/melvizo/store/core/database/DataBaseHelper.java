/*
 * A lazily created singleton SQLiteOpenHelper at schema version 1. It creates all tables on first
 * open and wraps the basic SQLiteDatabase calls, opening the database readable or writable on each
 * call. Four table definitions come from the DAO classes and the rest are inline. cursorToList
 * copies a query result into ContentValues rows, so callers need not manage the cursor.
 */
package com.melvizo.store.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.AppUsedTimeDao;
import com.melvizo.store.core.database.dao.CategorySecondTable;
import com.melvizo.store.core.database.dao.CategoryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database (appcenter.db), shared by its DAOs and the image loader.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static DataBaseHelper instance;

	private DataBaseHelper(Context context) {
		// The application context avoids holding an activity. onUpgrade is called only when the
		// version passed here is raised above the one stored in the file.
		super(context.getApplicationContext(), "appcenter.db", null, 1);
	}

	public static synchronized DataBaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs once, when the database file is first created, so tables added here reach
		// only new installs.
		db.execSQL(AppStatisticDao.CREATE_SQL);
		db.execSQL(AppUsedTimeDao.CREATE_SQL);
		db.execSQL(CategoryTable.CREATE_SQL);
		db.execSQL(CategorySecondTable.CREATE_SQL);
		// None of the inline tables has a key or unique column, so on them insert never conflicts
		// and replace acts like insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS LocalAppAttribute (app_packagename TEXT, "
				+ "ignore_versioncode INTEGER, ignore_versionname TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS updateApp (app_packagename TEXT, market_versioncode INTEGER, "
				+ "market_versionname TEXT, market_update_description TEXT, market_details_url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS ImageDownloadMark (imagename TEXT, state INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS WallpaperDownload (map_id INTEGER, file_name TEXT, "
				+ "down_url TEXT, timestamp INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public long replace(String table, ContentValues values) {
		return getWritableDatabase().replace(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Reads every row and closes the cursor; an empty list for a null cursor.
	 */
	public static List<ContentValues> cursorToList(Cursor cursor) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		if (cursor != null) {
			try {
				// moveToNext reads from the cursor's current position on; a fresh cursor starts
				// before the first row, so every row is read.
				while (cursor.moveToNext()) {
					ContentValues row = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, row);
					rows.add(row);
				}
			} finally {
				// Closed in finally, so the cursor is closed even when copying a row throws.
				cursor.close();
			}
		}
		return rows;
	}
}
