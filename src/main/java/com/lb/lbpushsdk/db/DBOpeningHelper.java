/*
 * Defines the local SQLite database "push.db" and its two tables, one row per stored push
 * notification and one row per app's display counters.
 */
package com.lb.lbpushsdk.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpeningHelper extends SQLiteOpenHelper {
	// 初始化数据库
	public DBOpeningHelper(Context context) {
		// Schema version 2; opening a database created with a lower version runs onUpgrade.
		super(context, "push.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Both CREATE statements share one catch that ignores the error, so if the first statement
		// fails the ShowInfo table is not created either.
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS notification "
					+ "(" + "_id INTEGER PRIMARY KEY  AUTOINCREMENT,"

					+ "appname TEXT," + "push_id LONG,"
					+ "mshow_notification BOOLEAN," + "validtime LONG,"

					+ "content TEXT," + "sendtime LONG,"
					+ "downloaded INTEGER," + "showstate INTEGER,"
					+ "download_cnt INTEGER," + "download_time LONG" + ");");

			db.execSQL("CREATE TABLE IF NOT EXISTS ShowInfo "
					+ "(" + "_id INTEGER PRIMARY KEY  AUTOINCREMENT,"

					+ "appname TEXT," + "dt LONG," + "showtimes INTEGER,"
					+ "maxtimes INTEGER," + "cachetimes INTEGER" + ");");
		} catch (SQLException e) {

		}
	}

	/** 数据升级更新调用的方法 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored row in both tables and rebuilds them empty through
		// onCreate.
		db.execSQL("DROP TABLE IF EXISTS notification");
		db.execSQL("DROP TABLE IF EXISTS ShowInfo");
		onCreate(db);
	}
}
