/*
 * Wraps greenDAO access to the local ad counter table behind a lazily created, process-wide
 * singleton. The constructor fetches the DAO once from the shared DAO session. If that throws, the
 * DAO stays null and every method returns early with null or nothing. Each method also prints and
 * swallows database exceptions, so callers get null instead of an error.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import java.util.List;

/**
 * 对数据表LocalAdDataEntry的操作类: the local show, click and unlike counters of each ad.
 */
public class LocalAdDataHelper {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    private static volatile LocalAdDataHelper instance;

    private LocalAdDataEntryDao localDataDao;

    private LocalAdDataHelper() {
        try {
            localDataDao = AdDatebaseLoader.getDaoSession().getLocalAdDataEntryDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static LocalAdDataHelper getInstance() {
        if (instance == null) {
            synchronized (LocalAdDataHelper.class) {
                if (instance == null) {
                    instance = new LocalAdDataHelper();
                }
            }
        }
        return instance;
    }

    public void addData(LocalAdDataEntry data) {
        if (localDataDao == null || data == null)
            return;
        try {
            // insertOrReplace writes by primary key, so an entry whose key already exists
            // overwrites that row instead of failing.
            localDataDao.insertOrReplace(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateData(LocalAdDataEntry data) {
        if (localDataDao == null || data == null)
            return;
        try {
            localDataDao.update(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LocalAdDataEntry getDataById(String uniqueId) {
        // An empty id returns null without a query. Null also comes back when no row matches or
        // the load throws.
        if (localDataDao == null || TextUtils.isEmpty(uniqueId))
            return null;
        try {
            return localDataDao.load(uniqueId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 根据完成状态和placeId获取计数列表
     */
    public List<LocalAdDataEntry> getDataByIsFinish(String isFinish, String placeId) {
        if (localDataDao == null)
            return null;
        try {
            // Both conditions must hold. Callers must check for null, which is returned when the
            // DAO is missing or the query throws, not an empty list.
            return localDataDao.queryBuilder().where(LocalAdDataEntryDao.Properties.IsFinish.eq(isFinish),
                    LocalAdDataEntryDao.Properties.PlaceId.eq(placeId)).list();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
