/*
 * Uses the same singleton, early-return and exception-swallowing pattern as the other helpers,
 * over AdViewEntryDao. Unlike the ad helper, it treats an AdId as able to match several rows.
 * deleteDataById and deleteDataByValue run the same bulk delete on AdId, getDataListById returns
 * every row for an AdId, and hasKey and hasAdIdKey run the same count. Insert, update and entity
 * delete go through the DAO key.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 对数据表AdViewEntry的操作类
 */

public class AdViewEntryHelper implements AdDataInterface {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * helper.
     */
    private static volatile AdViewEntryHelper instance;

    /**
     * AdViewEntry的操作类
     */
    private AdViewEntryDao userViewDao;

    /**
     * Requires AdDatebaseLoader.init first; otherwise the lookup fails, is caught, and the cached
     * instance keeps a null DAO for good.
     */
    private AdViewEntryHelper() {
        try {
            DaoSession daoSession = AdDatebaseLoader.getDaoSession();
            userViewDao = daoSession.getAdViewEntryDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static AdViewEntryHelper getInstance() {
        if (instance == null) {
            synchronized (AdViewEntryHelper.class) {
                if (instance == null) {
                    instance = new AdViewEntryHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public <T> void addData(T data) {
        if (userViewDao == null || data == null)
            return;
        try {
            // Overwrites any row with the same key; a non-AdViewEntry argument fails the cast and
            // is caught.
            userViewDao.insertOrReplace((AdViewEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public <T> void deleteDataById(String key) {
        if (userViewDao == null)
            return;
        if (TextUtils.isEmpty(key))
            return;
        try {
            QueryBuilder qb = userViewDao.queryBuilder();
            // Filters on the AdId column rather than the DAO key and removes every matching row in
            // one statement; entities already loaded stay in the session cache and can still be
            // returned.
            qb.where(AdViewEntryDao.Properties.AdId.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public <T> void deleteData(T data) {
        if (userViewDao == null || data == null)
            return;

        try {
            userViewDao.delete((AdViewEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据实体数据更新广告相关数据
     */
    @Override
    public <T> void updateData(T data) {
        if (userViewDao == null || data == null)
            return;

        try {
            // update writes the entity's fields to the row that has its key.
            userViewDao.update((AdViewEntry) data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 未实现，始终返回null
     *
     * @param key 广告id
     * @return null
     */
    @Override
    public <T> T getDataById(String key) {
        AdViewEntry view = null;

        return (T) view;
    }

    /**
     * 根据广告id删除广告数据信息
     *
     * @param id 广告id
     */

    @Override
    public <T> void deleteDataByValue(String id) {
        if (userViewDao == null)
            return;
        if (TextUtils.isEmpty(id))
            return;
        try {
            QueryBuilder qb = userViewDao.queryBuilder();
            // Runs the same AdId bulk delete as deleteDataById, so either method gives the same
            // result.
            qb.where(AdViewEntryDao.Properties.AdId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据广告id获取广告信息
     *
     * @param adIdKey 广告id
     * @return 实体数据集
     */

    @Override
    public List<AdViewEntry> getDataListById(String adIdKey) {
        if (userViewDao == null)
            return null;
        if (TextUtils.isEmpty(adIdKey))
            return null;
        List<AdViewEntry> viewList = null;
        try {
            QueryBuilder<AdViewEntry> qb = userViewDao.queryBuilder();
            qb.where(AdViewEntryDao.Properties.AdId.eq(adIdKey));
            // No ordering is set, so rows come back in whatever order SQLite returns; an unmatched
            // AdId gives an empty list and a failure gives null.
            viewList = qb.list();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return viewList;
    }


    /**
     * 获取数据库中所有的广告数据
     *
     * @return 所有广告集合
     */
    @Override
    public List<AdViewEntry> getAllData() {
        if (userViewDao == null)
            return null;

        List<AdViewEntry> entrys;
        try {
            // null signals no DAO or a failed read, while an empty table gives an empty list.
            entrys = userViewDao.loadAll();
        } catch (Exception ex) {
            entrys = null;
            ex.printStackTrace();
        }
        return entrys;
    }

    /**
     * 根据adId判断数据库中该广告的信息
     *
     * @return 广告存在，则返回true
     */
    @Override
    public boolean hasKey(String adId) {
        if (userViewDao == null)
            return false;
        if (TextUtils.isEmpty(adId))
            return false;
        try {

            QueryBuilder<AdViewEntry> qb = userViewDao.queryBuilder();
            qb.where(AdViewEntryDao.Properties.AdId.eq(adId));
            long cu = qb.buildCount().count();
            // True for one or more rows with this AdId.
            return cu > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取数据库中广告的总数量
     *
     * @return 广告总数量
     */
    @Override
    public long getTotalCount() {
        if (userViewDao == null)
            return 0;

        long count = 0;
        try {
            QueryBuilder<AdViewEntry> qb = userViewDao.queryBuilder();
            // A failed count leaves 0, indistinguishable from an empty table.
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
        if (userViewDao == null)
            return;


        try {
            // Deletes every row of this table only.
            userViewDao.deleteAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据adId判断数据库中该广告的信息
     *
     * @return 广告存在，则返回true
     */
    public boolean hasAdIdKey(String adId) {
        if (userViewDao == null)
            return false;
        if (TextUtils.isEmpty(adId))
            return false;
        try {
            QueryBuilder<AdViewEntry> qb = userViewDao.queryBuilder();
            // Outside AdDataInterface; runs exactly the query hasKey runs, so both give the same
            // answer for the same table state.
            qb.where(AdViewEntryDao.Properties.AdId.eq(adId));
            long cu = qb.buildCount().count();
            return cu > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


}
