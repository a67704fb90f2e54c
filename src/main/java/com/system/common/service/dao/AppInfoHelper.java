/*
 * Wraps the AppInfoEntryDao from the shared DaoSession in a lazily created, process-wide
 * singleton. It offers insert-or-replace, update, lookup by appId, and count, list and delete by
 * placeId. Each method checks the DAO and its argument first and catches any exception, so callers
 * get a no-op, null, false or an empty list instead of an error.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 对数据表AppInfoEntry的操作类
 */
public class AppInfoHelper {

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed helper.
     */
    private static volatile AppInfoHelper instance;

    private AppInfoEntryDao appInfoDao;

    /**
     * AdDatebaseLoader.init must run first, as for the other helpers.
     */
    private AppInfoHelper() {
        try {
            // This is fetched only once for the helper's lifetime. If getDaoSession throws, the
            // exception is printed and appInfoDao stays null, which sends every method below down
            // its early-return path.
            appInfoDao = AdDatebaseLoader.getDaoSession().getAppInfoEntryDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AppInfoHelper getInstance() {
        if (instance == null) {
            synchronized (AppInfoHelper.class) {
                if (instance == null) {
                    instance = new AppInfoHelper();
                }
            }
        }
        return instance;
    }

    public void addData(AppInfoEntry data) {
        if (appInfoDao == null || data == null)
            return;
        try {
            // insertOrReplace writes the row whether or not one with the same key already exists,
            // and replaces the old row if it does.
            appInfoDao.insertOrReplace(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateData(AppInfoEntry data) {
        if (appInfoDao == null || data == null)
            return;
        try {
            appInfoDao.update(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据appId获取应用信息
     */
    public AppInfoEntry getDataById(String appId) {
        if (appInfoDao == null || TextUtils.isEmpty(appId))
            return null;
        try {
            return appInfoDao.load(appId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据placeId删除应用信息
     */
    public void deleteDataByValue(String placeId) {
        if (appInfoDao == null || TextUtils.isEmpty(placeId))
            return;
        try {
            // Loads every row with this placeId, then deletes them all in one transaction; when
            // nothing matches, nothing is deleted.
            appInfoDao.deleteInTx(appInfoDao.queryBuilder()
                    .where(AppInfoEntryDao.Properties.PlaceId.eq(placeId)).list());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean hasPlaceIdKey(String placeId) {
        if (appInfoDao == null || TextUtils.isEmpty(placeId))
            return false;
        try {
            QueryBuilder<AppInfoEntry> qb = appInfoDao.queryBuilder();
            qb.where(AppInfoEntryDao.Properties.PlaceId.eq(placeId));
            // buildCount runs a COUNT query, so no entities are loaded just to test whether one
            // exists.
            return qb.buildCount().count() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 根据placeId获取应用列表; never null, callers take its size.
     */
    public List<AppInfoEntry> getDataListById(String placeId) {
        List<AppInfoEntry> entryList = new ArrayList<AppInfoEntry>();
        if (appInfoDao == null || TextUtils.isEmpty(placeId))
            return entryList;
        try {
            // If the query throws, the assignment never happens and the empty list created on the
            // first line is returned.
            entryList = appInfoDao.queryBuilder().where(AppInfoEntryDao.Properties.PlaceId.eq(placeId)).list();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entryList;
    }
}
