/*
 * Maps LocalAdDataEntry to the LOCAL_AD_DATA_ENTRY table for greenDAO. It creates and drops the
 * table, binds the seventeen fields into prepared statements and rebuilds entities from cursor
 * rows. Column order is shared by Properties, the CREATE statement, bindValues and both readEntity
 * methods. A field's ordinal is its cursor index past offset and its bind index minus one, so all
 * five must change together. Strings and the date may be NULL, while the ten int counters are
 * bound on every write and read back as ints.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_AD_DATA_ENTRY".
 */
public class LocalAdDataEntryDao extends AbstractDao<LocalAdDataEntry, String> {

    /**
     * greenDAO's DaoConfig reads this field when the DAO class is registered. createTable and
     * dropTable spell the same name separately, so a rename must change all three.
     */
    public static final String TABLENAME = "LOCAL_AD_DATA_ENTRY";

    /**
     * Properties of entity LocalAdDataEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Similar counters are spelled differently: netUnLikeClick maps to NET_UN_LIKE_CLICK, but
         * localUnlikeClick maps to LOCAL_UNLIKE_CLICK. Raw SQL should take column names from these
         * constants rather than retype them.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property PlaceId = new Property(1, String.class, "placeId", false, "PLACE_ID");
        public final static Property AdId = new Property(2, String.class, "adId", false, "AD_ID");
        public final static Property OfferId = new Property(3, String.class, "offerId", false, "OFFER_ID");
        public final static Property AppId = new Property(4, String.class, "appId", false, "APP_ID");
        public final static Property IsFinish = new Property(5, String.class, "isFinish", false, "IS_FINISH");
        /**
         * Properties 6 to 15 are int.class, matching the NOT NULL INTEGER columns that readEntity
         * reads with getInt and no null check.
         */
        public final static Property Imp = new Property(6, int.class, "imp", false, "IMP");
        public final static Property LocalImp = new Property(7, int.class, "localImp", false, "LOCAL_IMP");
        public final static Property LocalClick = new Property(8, int.class, "localClick", false, "LOCAL_CLICK");
        public final static Property LocalUnlikeClick = new Property(9, int.class, "localUnlikeClick", false, "LOCAL_UNLIKE_CLICK");
        public final static Property NetImp = new Property(10, int.class, "netImp", false, "NET_IMP");
        public final static Property NoNetImp = new Property(11, int.class, "noNetImp", false, "NO_NET_IMP");
        public final static Property NetClick = new Property(12, int.class, "netClick", false, "NET_CLICK");
        public final static Property NoNetClick = new Property(13, int.class, "noNetClick", false, "NO_NET_CLICK");
        public final static Property NetUnLikeClick = new Property(14, int.class, "netUnLikeClick", false, "NET_UN_LIKE_CLICK");
        public final static Property NoNetUnLikeClick = new Property(15, int.class, "noNetUnLikeClick", false, "NO_NET_UN_LIKE_CLICK");
        /**
         * Typed as Date but kept in an INTEGER column of epoch milliseconds; it is the only
         * nullable column that is not a string.
         */
        public final static Property DateTime = new Property(16, java.util.Date.class, "dateTime", false, "DATE_TIME");
    };

    public LocalAdDataEntryDao(DaoConfig config) {
        super(config);
    }

    public LocalAdDataEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes the call do nothing for an existing table. With false it fails if
        // the table is already there, which onCreate relies on never being the case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_AD_DATA_ENTRY\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"PLACE_ID\" TEXT ," + // 1: placeId
                "\"AD_ID\" TEXT ," + // 2: adId
                "\"OFFER_ID\" TEXT ," + // 3: offerId
                "\"APP_ID\" TEXT ," + // 4: appId
                "\"IS_FINISH\" TEXT ," + // 5: isFinish
                "\"IMP\" INTEGER NOT NULL ," + // 6: imp
                "\"LOCAL_IMP\" INTEGER NOT NULL ," + // 7: localImp
                "\"LOCAL_CLICK\" INTEGER NOT NULL ," + // 8: localClick
                "\"LOCAL_UNLIKE_CLICK\" INTEGER NOT NULL ," + // 9: localUnlikeClick
                "\"NET_IMP\" INTEGER NOT NULL ," + // 10: netImp
                "\"NO_NET_IMP\" INTEGER NOT NULL ," + // 11: noNetImp
                "\"NET_CLICK\" INTEGER NOT NULL ," + // 12: netClick
                "\"NO_NET_CLICK\" INTEGER NOT NULL ," + // 13: noNetClick
                "\"NET_UN_LIKE_CLICK\" INTEGER NOT NULL ," + // 14: netUnLikeClick
                "\"NO_NET_UN_LIKE_CLICK\" INTEGER NOT NULL ," + // 15: noNetUnLikeClick
                "\"DATE_TIME\" INTEGER);"); // 16: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_AD_DATA_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalAdDataEntry entity) {
        // Statements are reused across entities, so clearing first is what leaves a skipped null
        // string or date as NULL instead of the previous entity's value.
        stmt.clearBindings();

        String uniqueId = entity.getUniqueId();
        // Bind indices are 1-based: ordinal 0, uniqueId, binds at 1 and ordinal 16, dateTime, at
        // 17. A null uniqueId stays unbound, so the NOT NULL key rejects the insert.
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }

        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(2, placeId);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(3, adId);
        }

        String offerId = entity.getOfferId();
        if (offerId != null) {
            stmt.bindString(4, offerId);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String isFinish = entity.getIsFinish();
        if (isFinish != null) {
            stmt.bindString(6, isFinish);
        }
        // The counters need no null check because int values are always bound; a fresh entity
        // stores 0 in each of these ten columns.
        stmt.bindLong(7, entity.getImp());
        stmt.bindLong(8, entity.getLocalImp());
        stmt.bindLong(9, entity.getLocalClick());
        stmt.bindLong(10, entity.getLocalUnlikeClick());
        stmt.bindLong(11, entity.getNetImp());
        stmt.bindLong(12, entity.getNoNetImp());
        stmt.bindLong(13, entity.getNetClick());
        stmt.bindLong(14, entity.getNoNetClick());
        stmt.bindLong(15, entity.getNetUnLikeClick());
        stmt.bindLong(16, entity.getNoNetUnLikeClick());

        java.util.Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            // Stores the Date as milliseconds since the epoch; for example, new Date(86400000) is
            // written as 86400000.
            stmt.bindLong(17, dateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the key sits at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LocalAdDataEntry readEntity(Cursor cursor, int offset) {
        // Builds the entity through the all-args constructor, so values must stay in column order
        // 0 to 16. A non-NULL DATE_TIME comes back as new Date(millis), which reverses what
        // bindValues wrote.
        LocalAdDataEntry entity = new LocalAdDataEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // placeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // offerId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isFinish
            cursor.getInt(offset + 6), // imp
            cursor.getInt(offset + 7), // localImp
            cursor.getInt(offset + 8), // localClick
            cursor.getInt(offset + 9), // localUnlikeClick
            cursor.getInt(offset + 10), // netImp
            cursor.getInt(offset + 11), // noNetImp
            cursor.getInt(offset + 12), // netClick
            cursor.getInt(offset + 13), // noNetClick
            cursor.getInt(offset + 14), // netUnLikeClick
            cursor.getInt(offset + 15), // noNetUnLikeClick
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)) // dateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalAdDataEntry entity, int offset) {
        // Refreshes an existing object in place, overwriting all seventeen fields including the
        // key; a NULL date column sets dateTime to null.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPlaceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOfferId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFinish(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImp(cursor.getInt(offset + 6));
        entity.setLocalImp(cursor.getInt(offset + 7));
        entity.setLocalClick(cursor.getInt(offset + 8));
        entity.setLocalUnlikeClick(cursor.getInt(offset + 9));
        entity.setNetImp(cursor.getInt(offset + 10));
        entity.setNoNetImp(cursor.getInt(offset + 11));
        entity.setNetClick(cursor.getInt(offset + 12));
        entity.setNoNetClick(cursor.getInt(offset + 13));
        entity.setNetUnLikeClick(cursor.getInt(offset + 14));
        entity.setNoNetUnLikeClick(cursor.getInt(offset + 15));
        entity.setDateTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LocalAdDataEntry entity, long rowId) {
        // Returns the existing uniqueId and ignores rowId, because the key is a caller-supplied
        // string and not the SQLite rowid.
        return entity.getUniqueId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LocalAdDataEntry entity) {
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows the in-place readEntity above to be used, since every field has a setter.
        return true;
    }

}
