/*
 * Opens the named SQLite database through AdOpenHelper and keeps one static greenDAO session. Each
 * helper singleton reads that session once, when it is first created, so init must run before any
 * getInstance call.
 */
package com.system.common.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 数据库加载类
 */

public class AdDatebaseLoader {
    //数据库名
    private static final String DATABASE_NAME = "adcenter-db";

    //数据库实例
    private static DaoSession daoSession;

    /**
     * 初始化操作
     *
     * @param context Application Context
     */
    public static void init(Context context) {

        AdOpenHelper helper = new AdOpenHelper(context, DATABASE_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        setSQLDebug();
    }

    public static void setSQLDebug() {
        // These static flags make QueryBuilder log the SQL and bound values of every query in the
        // process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
