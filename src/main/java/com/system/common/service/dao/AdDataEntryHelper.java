/*
 * Wraps the AdDataEntryDao from the shared greenDAO session in a lazily created singleton that
 * inserts, deletes, updates, loads and counts ad records. Each method returns early with nothing,
 * null, false or 0 when the DAO is missing or its argument is null or empty. Otherwise it runs its
 * DAO work inside a try block that prints and swallows any Exception. Callers never see a database
 * error, so they must read null, false or 0 as possibly meaning a failure. Lookups go by the DAO
 * key or filter on the PlaceId or AdId column.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 对数据表AdDataEntry的操作类
 */

public class AdDataEntryHelper implements AdDataInterface {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * helper.
     */
    private static volatile AdDataEntryHelper instance;

    /**
     * AdDataEntry的操作类
     */
    private AdDataEntryDao userDataDao;

    /**
     * Needs AdDatebaseLoader.init to have run first: if getDaoSession still returns null, the
     * NullPointerException is caught and the DAO stays null. Because getInstance caches this
     * instance, every method then does nothing for the life of the process.
     */
    private AdDataEntryHelper() {
        try {
            DaoSession daoSession = AdDatebaseLoader.getDaoSession();
            userDataDao = daoSession.getAdDataEntryDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static AdDataEntryHelper getInstance() {
        if (instance == null) {
            synchronized (AdDataEntryHelper.class) {
                if (instance == null) {
                    instance = new AdDataEntryHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 数据库中添加广告数据信息
     */
    @Override
    public <T> void addData(T data) {
        if (userDataDao == null || data == null)
            return;
        try {
            // insertOrReplace overwrites a row with the same key instead of failing; an argument
            // that is not an AdDataEntry throws ClassCastException, which is caught here.
            userDataDao.insertOrReplace((AdDataEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据实体数据删除广告数据信息
     */
    @Override
    public <T> void deleteData(T data) {
        if (userDataDao == null || data == null)
            return;

        try {
            userDataDao.delete((AdDataEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 根据实体数据更新广告数据信息
     */
    @Override
    public <T> void updateData(T data) {
        if (userDataDao == null || data == null)
            return;
        try {
            userDataDao.update((AdDataEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 根据placeId批量删除广告数据信息
     *
     * @param placeId 广告位id
     */
    @Override
    public <T> void deleteDataByValue(String placeId) {
        if (userDataDao == null)
            return;
        if (TextUtils.isEmpty(placeId))
            return;
        try {
            QueryBuilder qb = userDataDao.queryBuilder();
            // Removes every row with this placeId in one delete statement; since entities are not
            // detached, ones already held in the session cache can still be returned by load
            // afterwards.
            qb.where(AdDataEntryDao.Properties.PlaceId.eq(placeId)).buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据adId删除广告数据信息
     *
     * @param id 广告adId
     */
    @Override
    public <T> void deleteDataById(String id) {
        if (userDataDao == null)
            return;
        if (TextUtils.isEmpty(id))
            return;
        try {
            // Deletes by the DAO's primary key, whereas hasKey filters on the AdId column.
            userDataDao.deleteByKey(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据id获取广告信息
     *
     * @param key 广告id
     * @return AdDataEntry bean
     */
    @Override
    public AdDataEntry getDataById(String key) {
        if (userDataDao == null)
            return null;
        if (TextUtils.isEmpty(key))
            return null;
        AdDataEntry userData = null;
        try {
            // load returns null when no row has this key, the same result a failure gives.
            userData = userDataDao.load(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return userData;
    }

    /**
     * 获取数据库中所有的广告数据
     */
    @Override
    public List<AdDataEntry> getAllData() {
        if (userDataDao == null)
            return null;
        List<AdDataEntry> entrys;
        try {
            // An empty table yields an empty list, while null means there is no DAO or the read
            // failed.
            entrys = userDataDao.loadAll();
        } catch (Exception ex) {
            entrys = null;
            ex.printStackTrace();
        }
        return entrys;
    }

    /**
     * 根据adId判断数据库中是否有记录
     *
     * @param id 广告adId
     * @return 查询到数据则返回true
     */
    @Override
    public boolean hasKey(String id) {
        if (userDataDao == null)
            return false;
        if (TextUtils.isEmpty(id))
            return false;

        try {
            QueryBuilder<AdDataEntry> qb = userDataDao.queryBuilder();
            qb.where(AdDataEntryDao.Properties.AdId.eq(id));
            long cu = qb.buildCount().count();
            // Any count above zero means present, so several rows sharing an AdId still give true.
            return cu > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取数据库中广告总数量
     */
    @Override
    public long getTotalCount() {
        if (userDataDao == null)
            return 0;
        long count = 0;
        try {
            QueryBuilder<AdDataEntry> qb = userDataDao.queryBuilder();
            // Stays 0 if the count fails, which looks the same as an empty table.
            count = qb.buildCount().count();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * 删除数据库中所有广告数据
     */
    @Override
    public void deleteAll() {
        if (userDataDao == null)
            return;


        try {
            userDataDao.deleteAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 根据placeId判断数据库中是否有记录
     *
     * @param placeId 广告位
     * @return 查询到数据则返回true
     */
    public boolean hasPlacedIdKey(String placeId) {
        if (userDataDao == null)
            return false;
        if (TextUtils.isEmpty(placeId))
            return false;

        try {
            // Not part of AdDataInterface, so it is reached only through this class; the same
            // count test as hasKey, but on the PlaceId column.
            QueryBuilder<AdDataEntry> qb = userDataDao.queryBuilder();
            qb.where(AdDataEntryDao.Properties.PlaceId.eq(placeId));
            long cu = qb.buildCount().count();
            return cu > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 按照优先级获取placeId下对应广告集合
     *
     * @param placeId 广告位id
     * @return 对应的广告数据列表
     */
    @Override
    public List<AdDataEntry> getDataListById(String placeId) {
        if (userDataDao == null)
            return null;
        if (TextUtils.isEmpty(placeId))
            return null;
        List<AdDataEntry> entryList = null;
        try {
            QueryBuilder<AdDataEntry> qb = userDataDao.queryBuilder();
            qb.where(AdDataEntryDao.Properties.PlaceId.eq(placeId));
            //按照优先级的顺序先后排列
            qb.orderAsc(AdDataEntryDao.Properties.Priority);
            // Priority is a String, so ascending order is by text, and "10" sorts before "9"; no
            // match gives an empty list, a failure leaves null.
            entryList = qb.list();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entryList;
    }


}
