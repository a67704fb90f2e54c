/*
 * Maps AppInfoEntry objects to the APP_INFO_ENTRY table through greenDAO's AbstractDao, keyed by
 * the text column APP_ID, which the caller must supply. createTable and dropTable manage the
 * schema. bindValues copies the twenty fields into a prepared statement, and readKey and the two
 * readEntity methods rebuild objects from cursor rows. These methods agree on one layout, where
 * Property ordinal n is cursor column offset + n and statement parameter n + 1. Every column is
 * TEXT, so fields such as imp, downNum and clickNum are written and read as strings.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO_ENTRY".
 */
public class AppInfoEntryDao extends AbstractDao<AppInfoEntry, String> {

    /**
     * The DDL strings below repeat this name literally rather than reading the constant.
     */
    public static final String TABLENAME = "APP_INFO_ENTRY";

    /**
     * Properties of entity AppInfoEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * AppId is the only Property flagged as primary key. All twenty Properties are String
         * typed, matching the TEXT columns.
         */
        public final static Property AppId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property PlaceId = new Property(2, String.class, "placeId", false, "PLACE_ID");
        public final static Property CreativeId = new Property(3, String.class, "creativeId", false, "CREATIVE_ID");
        public final static Property AdNetwork = new Property(4, String.class, "adNetwork", false, "AD_NETWORK");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Comment = new Property(6, String.class, "comment", false, "COMMENT");
        public final static Property Score = new Property(7, String.class, "score", false, "SCORE");
        /**
         * Imp and LocalImp are separate columns at ordinals 8 and 9, so they bind to parameters 9
         * and 10 and are read from offset + 8 and offset + 9.
         */
        public final static Property Imp = new Property(8, String.class, "imp", false, "IMP");
        public final static Property LocalImp = new Property(9, String.class, "localImp", false, "LOCAL_IMP");
        /**
         * Priority is stored as TEXT, so queries that order by it compare strings: "10" sorts
         * before "9".
         */
        public final static Property Priority = new Property(10, String.class, "priority", false, "PRIORITY");
        public final static Property IconUrl = new Property(11, String.class, "iconUrl", false, "ICON_URL");
        public final static Property DownUrl = new Property(12, String.class, "downUrl", false, "DOWN_URL");
        public final static Property Category = new Property(13, String.class, "category", false, "CATEGORY");
        public final static Property Rate = new Property(14, String.class, "rate", false, "RATE");
        public final static Property FileSize = new Property(15, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property PackageName = new Property(16, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property DownNum = new Property(17, String.class, "downNum", false, "DOWN_NUM");
        public final static Property ClickNum = new Property(18, String.class, "clickNum", false, "CLICK_NUM");
        /**
         * Data has the last ordinal, 19, which gives it parameter 20 in bindValues and cursor
         * column offset + 19 in readEntity.
         */
        public final static Property Data = new Property(19, String.class, "data", false, "DATA");
    };

    public AppInfoEntryDao(DaoConfig config) {
        super(config);
    }

    public AppInfoEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes the statement a no-op when the table exists. False makes execSQL
        // throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_ID is declared TEXT PRIMARY KEY NOT NULL, so every row needs a unique, non-null app
        // id. A plain insert with an existing id fails, while greenDAO's insertOrReplace
        // overwrites that row.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO_ENTRY\" (" + //
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"AD_ID\" TEXT ," + // 1: adId
                "\"PLACE_ID\" TEXT ," + // 2: placeId
                "\"CREATIVE_ID\" TEXT ," + // 3: creativeId
                "\"AD_NETWORK\" TEXT ," + // 4: adNetwork
                "\"NAME\" TEXT ," + // 5: name
                "\"COMMENT\" TEXT ," + // 6: comment
                "\"SCORE\" TEXT ," + // 7: score
                "\"IMP\" TEXT ," + // 8: imp
                "\"LOCAL_IMP\" TEXT ," + // 9: localImp
                "\"PRIORITY\" TEXT ," + // 10: priority
                "\"ICON_URL\" TEXT ," + // 11: iconUrl
                "\"DOWN_URL\" TEXT ," + // 12: downUrl
                "\"CATEGORY\" TEXT ," + // 13: category
                "\"RATE\" TEXT ," + // 14: rate
                "\"FILE_SIZE\" TEXT ," + // 15: fileSize
                "\"PACKAGE_NAME\" TEXT ," + // 16: packageName
                "\"DOWN_NUM\" TEXT ," + // 17: downNum
                "\"CLICK_NUM\" TEXT ," + // 18: clickNum
                "\"DATA\" TEXT);"); // 19: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes execSQL throw if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppInfoEntry entity) {
        // Clearing is needed because the statement is reused. Without it, a null field would
        // inherit the value bound for the previous entity instead of writing NULL.
        stmt.clearBindings();

        String appId = entity.getAppId();
        if (appId != null) {
            // A null appId is left unbound and so written as NULL, which the NOT NULL key column
            // rejects.
            stmt.bindString(1, appId);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }

        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(3, placeId);
        }

        String creativeId = entity.getCreativeId();
        if (creativeId != null) {
            stmt.bindString(4, creativeId);
        }

        String adNetwork = entity.getAdNetwork();
        if (adNetwork != null) {
            stmt.bindString(5, adNetwork);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(7, comment);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }

        String imp = entity.getImp();
        if (imp != null) {
            // imp is bound at parameter 9, one above its ordinal 8, like every other field.
            stmt.bindString(9, imp);
        }

        String localImp = entity.getLocalImp();
        if (localImp != null) {
            stmt.bindString(10, localImp);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(11, priority);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(12, iconUrl);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(13, downUrl);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(14, category);
        }

        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(15, rate);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(16, fileSize);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(17, packageName);
        }

        String downNum = entity.getDownNum();
        if (downNum != null) {
            stmt.bindString(18, downNum);
        }

        String clickNum = entity.getClickNum();
        if (clickNum != null) {
            stmt.bindString(19, clickNum);
        }

        String data = entity.getData();
        if (data != null) {
            // data goes to the last parameter, 20. This table has no Date fields, so every bind
            // here is a string.
            stmt.bindString(20, data);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, the first in this entity's block. A NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AppInfoEntry readEntity(Cursor cursor, int offset) {
        // Each of the twenty columns is tested with isNull so NULL stays null. With offset 5,
        // appId is read from column 5 and data from column 24.
        AppInfoEntry entity = new AppInfoEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // placeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creativeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // adNetwork
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comment
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localImp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // iconUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // category
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fileSize
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // packageName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // downNum
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // clickNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfoEntry entity, int offset) {
        // Sets all twenty fields, null included, so a reused instance holds nothing from its
        // previous row.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreativeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdNetwork(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalImp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIconUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileSize(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPackageName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDownNum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setClickNum(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // data is read last, from offset + 19, so the cursor must span at least offset + 20
        // columns.
        entity.setData(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AppInfoEntry entity, long rowId) {
        // rowId is unused because the key is the caller's APP_ID string. That string is returned
        // unchanged rather than derived from SQLite's rowid.
        return entity.getAppId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AppInfoEntry entity) {
        // A null entity returns a null key. Otherwise the current appId is returned, which may
        // itself be null for an entity not yet filled.
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true tells the greenDAO base class that the entity is mutable rather than read-only.
        return true;
    }

}
