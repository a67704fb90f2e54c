/*
 * Supplies the SQLite helper the download manager stores its records with. The database is named
 * ds.db at version 1, and its only table is created from DownloadInfoTable's SQL when the database
 * is created.
 */
package com.melvizo.download.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melvizo.db.DBHelper;
import com.melvizo.db.DbTask;
import com.melvizo.download.manager.DownloadInfoTable;

import java.util.ArrayList;

public class DownloadServiceDBHelpler extends DBHelper {
    public DownloadServiceDBHelpler(Context context) {
        super(context, "ds.db", 1);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getName() {
        return "ds.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadInfoTable.CREATE_TABLE_SQL);
    }

    @Override
    public void runTasks(ArrayList<DbTask> tasks) {
    }
}
