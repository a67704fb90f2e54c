/*
 * Records downloaded wallpapers in the WallpaperDownload table through DataBaseHelper, one row per
 * download with a map id, file name, download URL and timestamp. query reads rows back sorted by
 * ascending timestamp, either all of them or those of one map id. insert adds one row. delete
 * removes the rows of each given map id, one id at a time.
 */
package com.melvizo.store.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.bean.WallpaperDownload;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded wallpapers, table WallpaperDownload, oldest first.
 */
public class WallpaperDownloadDao {

	/**
	 * Taken from DataBaseHelper.getInstance in the constructor; every query, insert and delete
	 * goes through it.
	 */
	private DataBaseHelper dbHelper;
	private static WallpaperDownloadDao instance;

	/**
	 * Public, so callers can build their own instances besides the one getInstance keeps; each
	 * takes its helper the same way.
	 */
	public WallpaperDownloadDao(Context context) {
		super();
		this.dbHelper = DataBaseHelper.getInstance(context);
	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances; only the
	 * first caller's context is used, and later contexts are ignored.
	 */
	public static synchronized WallpaperDownloadDao getInstance(Context context) {
		if (instance == null) {
			instance = new WallpaperDownloadDao(context);
		}
		return instance;
	}

	/**
	 * A null filter, or one without a map id, gives every row; otherwise the rows of that map id.
	 */
	public List<WallpaperDownload> query(WallpaperDownload filter) {
		ArrayList<WallpaperDownload> list = new ArrayList<WallpaperDownload>();
		Cursor cursor;
		// A filter whose map id is null falls through to the unfiltered query, so a new
		// WallpaperDownload with no id set lists every row; the id is bound as a string argument,
		// not spliced into the SQL.
		if (filter != null && filter.getMapId() != null) {
			cursor = dbHelper.query("WallpaperDownload", null, "map_id = ?",
					new String[] { String.valueOf(filter.getMapId()) }, null, null, "timestamp");
		} else {
			cursor = dbHelper.query("WallpaperDownload", null, null, null, null, null, "timestamp");
		}
		// Each row's columns are read by name from the ContentValues that cursorToList builds, in
		// the cursor's timestamp order.
		for (ContentValues row : DataBaseHelper.cursorToList(cursor)) {
			WallpaperDownload temp = new WallpaperDownload();
			temp.setMapId(row.getAsInteger("map_id"));
			temp.setFileName(row.getAsString("file_name"));
			temp.setDownUrl(row.getAsString("down_url"));
			temp.setTimestamp(row.getAsLong("timestamp"));
			list.add(temp);
		}
		return list;
	}

	public boolean insert(WallpaperDownload wallpaper) {
		ContentValues values = new ContentValues();
		values.put("map_id", wallpaper.getMapId());
		values.put("file_name", wallpaper.getFileName());
		values.put("down_url", wallpaper.getDownUrl());
		values.put("timestamp", wallpaper.getTimestamp());
		// A row id of -1 from the helper is taken as a failed insert and becomes false.
		return dbHelper.insert("WallpaperDownload", values) != -1;
	}

	/**
	 * True when at least one row was deleted.
	 */
	public boolean delete(ArrayList<Integer> mapIds) {
		int deleted = 0;
		// One delete per id with the counts summed: for ids 3 and 7 where only 7 has one row, the
		// total is 1 and the result is true. An empty list runs no delete and returns false.
		for (Integer mapId : mapIds) {
			deleted += dbHelper.delete("WallpaperDownload", "map_id = ?", new String[] { String.valueOf(mapId) });
		}
		return deleted > 0;
	}
}
