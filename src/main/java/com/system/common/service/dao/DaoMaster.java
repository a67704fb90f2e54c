/*
 * Defines the schema at version 1001. It creates or drops all seven entity tables together and
 * registers each DAO class so that sessions can be built over one SQLiteDatabase. OpenHelper
 * passes the version to SQLiteOpenHelper and creates every table on a new database file. Because
 * it is abstract and defines no onUpgrade, a concrete subclass must supply the upgrade step.
 */
package com.system.common.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1001): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster; opening a database stored at a
     * lower version calls the subclass's onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1001;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AdDataEntryDao.createTable(db, ifNotExists);
        AdDataResponseDao.createTable(db, ifNotExists);
        AdViewEntryDao.createTable(db, ifNotExists);
        AppInfoEntryDao.createTable(db, ifNotExists);
        IdRelationEntryDao.createTable(db, ifNotExists);
        LocalAdDataEntryDao.createTable(db, ifNotExists);
        LocalTempEntryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AdDataEntryDao.dropTable(db, ifExists);
        AdDataResponseDao.dropTable(db, ifExists);
        AdViewEntryDao.dropTable(db, ifExists);
        AppInfoEntryDao.dropTable(db, ifExists);
        IdRelationEntryDao.dropTable(db, ifExists);
        LocalAdDataEntryDao.dropTable(db, ifExists);
        LocalTempEntryDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a fresh database, where none of
            // these tables exist yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts a DaoConfig into daoConfigMap. DaoSession looks configs up by DAO
        // class, so a DAO left out here cannot be built in a session.
        registerDaoClass(AdDataEntryDao.class);
        registerDaoClass(AdDataResponseDao.class);
        registerDaoClass(AdViewEntryDao.class);
        registerDaoClass(AppInfoEntryDao.class);
        registerDaoClass(IdRelationEntryDao.class);
        registerDaoClass(LocalAdDataEntryDao.class);
        registerDaoClass(LocalTempEntryDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the life of the session, so loading the
        // same key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
