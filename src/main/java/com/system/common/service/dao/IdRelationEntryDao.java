/*
 * Maps IdRelationEntry to the ID_RELATION_ENTRY table for greenDAO. It creates and drops the
 * table, binds an entity's fields into prepared statements by column position, and rebuilds
 * entities from cursor rows. A field's column index is its ordinal in Properties, and it is bound
 * at that ordinal plus one. The table definition, Properties, bindValues and both readEntity
 * methods must therefore keep the same order. The key is the caller-supplied uniqueId string, not
 * a SQLite rowid.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ID_RELATION_ENTRY".
 */
public class IdRelationEntryDao extends AbstractDao<IdRelationEntry, String> {

    public static final String TABLENAME = "ID_RELATION_ENTRY";

    /**
     * Properties of entity IdRelationEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the fourth marks the primary key.
         * QueryBuilder conditions such as PlaceId.eq(value) are built from these constants.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property PlaceId = new Property(1, String.class, "placeId", false, "PLACE_ID");
        public final static Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
        public final static Property AdId = new Property(3, String.class, "adId", false, "AD_ID");
        public final static Property OfferId = new Property(4, String.class, "offerId", false, "OFFER_ID");
        public final static Property CateId = new Property(5, String.class, "cateId", false, "CATE_ID");
    };

    public IdRelationEntryDao(DaoConfig config) {
        super(config);
    }

    public IdRelationEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing for an existing table; with false, it
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ID_RELATION_ENTRY\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"PLACE_ID\" TEXT ," + // 1: placeId
                "\"APP_ID\" TEXT ," + // 2: appId
                "\"AD_ID\" TEXT ," + // 3: adId
                "\"OFFER_ID\" TEXT ," + // 4: offerId
                "\"CATE_ID\" TEXT);"); // 5: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ID_RELATION_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IdRelationEntry entity) {
        // greenDAO reuses compiled statements, so clearing first makes any null field below go in
        // as NULL rather than the value bound for a previous entity.
        stmt.clearBindings();

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // SQLite parameters are 1-based, so ordinal 0 binds at index 1. An unbound key stays
            // NULL, and the NOT NULL constraint then rejects the insert.
            stmt.bindString(1, uniqueId);
        }

        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(2, placeId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(4, adId);
        }

        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(5, offerId);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(6, cateId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a cursor that holds other
        // columns first still finds the key at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public IdRelationEntry readEntity(Cursor cursor, int offset) {
        IdRelationEntry entity = new IdRelationEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // placeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // adId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // offerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // cateId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IdRelationEntry entity, int offset) {
        // Overwrites every field of an existing object, including the key, from the row at offset.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlaceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOfferId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCateId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(IdRelationEntry entity, long rowId) {
        // rowId is ignored because the key is the uniqueId string, which was already on the entity
        // before the insert.
        return entity.getUniqueId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(IdRelationEntry entity) {
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, which the three-argument readEntity needs in order
        // to refresh an object in place.
        return true;
    }

}
