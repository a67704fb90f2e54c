/*
 * Builds one DAO instance per entity for a single session. For each of the seven DAO classes it
 * clones the shared DaoConfig from DaoMaster, gives the clone an identity scope of the requested
 * type, constructs the DAO on it and registers the DAO under its entity class. Cloning keeps each
 * session's entity cache separate, since the configs in daoConfigMap are shared by every session
 * from the same DaoMaster. The getters hand out these DAOs, which helpers such as AppInfoHelper
 * keep.
 */
package com.system.common.service.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs; each carries its own identity scope.
     */
    private final DaoConfig adDataEntryDaoConfig;
    private final DaoConfig adDataResponseDaoConfig;
    private final DaoConfig adViewEntryDaoConfig;
    private final DaoConfig appInfoEntryDaoConfig;
    private final DaoConfig idRelationEntryDaoConfig;
    private final DaoConfig localAdDataEntryDaoConfig;
    private final DaoConfig localTempEntryDaoConfig;

    private final AdDataEntryDao adDataEntryDao;
    private final AdDataResponseDao adDataResponseDao;
    private final AdViewEntryDao adViewEntryDao;
    private final AppInfoEntryDao appInfoEntryDao;
    private final IdRelationEntryDao idRelationEntryDao;
    private final LocalAdDataEntryDao localAdDataEntryDao;
    private final LocalTempEntryDao localTempEntryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone then throws.
        // The scope must be initialised here, before the DAO is built on this config.
        adDataEntryDaoConfig = daoConfigMap.get(AdDataEntryDao.class).clone();
        adDataEntryDaoConfig.initIdentityScope(type);

        adDataResponseDaoConfig = daoConfigMap.get(AdDataResponseDao.class).clone();
        adDataResponseDaoConfig.initIdentityScope(type);

        adViewEntryDaoConfig = daoConfigMap.get(AdViewEntryDao.class).clone();
        adViewEntryDaoConfig.initIdentityScope(type);

        appInfoEntryDaoConfig = daoConfigMap.get(AppInfoEntryDao.class).clone();
        appInfoEntryDaoConfig.initIdentityScope(type);

        idRelationEntryDaoConfig = daoConfigMap.get(IdRelationEntryDao.class).clone();
        idRelationEntryDaoConfig.initIdentityScope(type);

        localAdDataEntryDaoConfig = daoConfigMap.get(LocalAdDataEntryDao.class).clone();
        localAdDataEntryDaoConfig.initIdentityScope(type);

        localTempEntryDaoConfig = daoConfigMap.get(LocalTempEntryDao.class).clone();
        localTempEntryDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because a greenDAO
        // DAO takes the scope from its config when it is constructed.
        adDataEntryDao = new AdDataEntryDao(adDataEntryDaoConfig, this);
        adDataResponseDao = new AdDataResponseDao(adDataResponseDaoConfig, this);
        adViewEntryDao = new AdViewEntryDao(adViewEntryDaoConfig, this);
        appInfoEntryDao = new AppInfoEntryDao(appInfoEntryDaoConfig, this);
        idRelationEntryDao = new IdRelationEntryDao(idRelationEntryDaoConfig, this);
        localAdDataEntryDao = new LocalAdDataEntryDao(localAdDataEntryDaoConfig, this);
        localTempEntryDao = new LocalTempEntryDao(localTempEntryDaoConfig, this);

        // Maps each entity class to its DAO so that AbstractDaoSession's generic methods, given an
        // entity or an entity class, can find the right DAO.
        registerDao(AdDataEntry.class, adDataEntryDao);
        registerDao(AdDataResponse.class, adDataResponseDao);
        registerDao(AdViewEntry.class, adViewEntryDao);
        registerDao(AppInfoEntry.class, appInfoEntryDao);
        registerDao(IdRelationEntry.class, idRelationEntryDao);
        registerDao(LocalAdDataEntry.class, localAdDataEntryDao);
        registerDao(LocalTempEntry.class, localTempEntryDao);
    }

    public AdDataEntryDao getAdDataEntryDao() {
        return adDataEntryDao;
    }

    public AdDataResponseDao getAdDataResponseDao() {
        return adDataResponseDao;
    }

    public AdViewEntryDao getAdViewEntryDao() {
        return adViewEntryDao;
    }

    public AppInfoEntryDao getAppInfoEntryDao() {
        return appInfoEntryDao;
    }

    public IdRelationEntryDao getIdRelationEntryDao() {
        return idRelationEntryDao;
    }

    public LocalAdDataEntryDao getLocalAdDataEntryDao() {
        return localAdDataEntryDao;
    }

    public LocalTempEntryDao getLocalTempEntryDao() {
        return localTempEntryDao;
    }

}
