/*
 * Subclasses the generated DaoMaster.OpenHelper only to replace onUpgrade; tables are created by
 * the inherited onCreate.
 */
package com.system.common.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库打开辅助类，处理数据库升级
 *
 */

public class AdOpenHelper extends DaoMaster.OpenHelper {
    public AdOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 从版本1000升级时删除所有表并重新创建
     *
     * @param db         数据库实例
     * @param oldVersion 老版本号
     * @param newVersion 新版本号
     */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1000:
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
                break;
            // Upgrades from any other version change nothing, so tables and stored rows stay as
            // they were.
            default:
                break;
        }
    }
}
