/*
 * Gives the same lazily created, exception-swallowing access as AdDataEntryHelper, but over the
 * AdDataResponseDao from the shared session. Records are inserted, loaded and deleted by the DAO
 * key, while hasKey instead counts rows whose PlaceId equals its argument. A true hasKey result
 * therefore says nothing about whether getDataById will find the same string. Methods that use the
 * DAO return early with nothing, null, false or 0 when it is missing or their argument is null or
 * empty.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 对数据表AdDataResponse的操作类
 */
public class AdDataResponseHelper implements AdDataInterface {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * helper.
     */
    private static volatile AdDataResponseHelper instance;

    /**
     * AdDataResponse的操作类
     */
    private AdDataResponseDao userResponseDao;

    /**
     * If AdDatebaseLoader.init has not run yet, the failed DAO lookup is caught and this cached
     * instance keeps a null DAO from then on.
     */
    private AdDataResponseHelper() {
        try {
            DaoSession daoSession = AdDatebaseLoader.getDaoSession();
            userResponseDao = daoSession.getAdDataResponseDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static AdDataResponseHelper getInstance() {
        if (instance == null) {
            synchronized (AdDataResponseHelper.class) {
                if (instance == null) {
                    instance = new AdDataResponseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> void addData(T data) {
        if (userResponseDao == null || data == null)
            return;

        try {
            // Replaces any row with the same key; an argument of the wrong type fails the cast and
            // the ClassCastException is caught.
            userResponseDao.insertOrReplace((AdDataResponse) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void deleteDataById(String id) {
        if (userResponseDao == null)
            return;
        if (TextUtils.isEmpty(id))
            return;

        try {
            userResponseDao.deleteByKey(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public <T> void deleteDataByValue(String key) {

    }

    @Override
    public <T> void deleteData(T data) {
        if (userResponseDao == null || data == null)
            return;

        try {
            userResponseDao.delete((AdDataResponse) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public <T> void updateData(T data) {
        if (userResponseDao == null || data == null)
            return;
        try {
            userResponseDao.update((AdDataResponse) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public AdDataResponse getDataById(String key) {
        if (userResponseDao == null)
            return null;
        if (TextUtils.isEmpty(key))
            return null;

        AdDataResponse userData = null;
        try {

            // Returns null both when no row has this key and when the load fails.
            userData = userResponseDao.load(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userData;
    }

    @Override
    public List<AdDataResponse> getAllData() {
        if (userResponseDao == null)
            return null;

        List<AdDataResponse> entrys;
        try {
            // A read failure gives null, whereas an empty table gives an empty list.
            entrys = userResponseDao.loadAll();
        } catch (Exception ex) {
            entrys = null;
            ex.printStackTrace();
        }
        return entrys;
    }

    @Override
    public boolean hasKey(String id) {
        if (userResponseDao == null)
            return false;
        if (TextUtils.isEmpty(id))
            return false;
        try {

            QueryBuilder<AdDataResponse> qb = userResponseDao.queryBuilder();
            // Matches on PlaceId, not on the key that getDataById and deleteDataById use.
            qb.where(AdDataResponseDao.Properties.PlaceId.eq(id));
            long cu = qb.buildCount().count();
            return cu > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public long getTotalCount() {
        if (userResponseDao == null)
            return 0;
        long count = 0;
        try {
            QueryBuilder<AdDataResponse> qb = userResponseDao.queryBuilder();
            // Counts every response row; a failure leaves the result at 0.
            count = qb.buildCount().count();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public void deleteAll() {
        if (userResponseDao == null)
            return;
        try {
            // Clears only this DAO's table; rows reached through the other helpers are left alone.
            userResponseDao.deleteAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public <T> List<T> getDataListById(String id) {
        return null;
    }


}
