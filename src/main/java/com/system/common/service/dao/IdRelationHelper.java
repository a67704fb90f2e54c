/*
 * Keeps a lazily created singleton over the IdRelationEntryDao from the shared session, offering
 * insert-or-replace and lookup by uniqueId. If the DAO lookup in the constructor fails,
 * relationDao stays null; addData then does nothing and getDataById returns null.
 */
package com.system.common.service.dao;

import android.text.TextUtils;

/**
 * 对数据表IdRelationEntry的操作类: uniqueId to placeId, adId, appId and offerId.
 */
public class IdRelationHelper {

    private static volatile IdRelationHelper instance;

    private IdRelationEntryDao relationDao;

    private IdRelationHelper() {
        try {
            relationDao = AdDatebaseLoader.getDaoSession().getIdRelationEntryDao();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static IdRelationHelper getInstance() {
        if (instance == null) {
            synchronized (IdRelationHelper.class) {
                if (instance == null) {
                    instance = new IdRelationHelper();
                }
            }
        }
        return instance;
    }

    public void addData(IdRelationEntry data) {
        if (relationDao == null || data == null)
            return;
        try {
            relationDao.insertOrReplace(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public IdRelationEntry getDataById(String uniqueId) {
        if (relationDao == null || TextUtils.isEmpty(uniqueId))
            return null;
        try {
            // load returns null when no row has this uniqueId, and the catch path also ends in
            // null, so callers cannot tell a missing row from a failed query.
            return relationDao.load(uniqueId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
