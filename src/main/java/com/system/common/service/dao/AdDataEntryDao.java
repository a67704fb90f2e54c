/*
 * greenDAO mapping between AdDataEntry objects and the AD_DATA_ENTRY SQLite table. The static
 * Properties list, the CREATE TABLE statement, bindValues and both readEntity methods describe the
 * same fifteen columns in the same order, and that order ties them together. A property's ordinal
 * is its column position in the table, its cursor offset from offset and one less than its bind
 * index. Any column change must be made in all of these places at once. Rows are keyed by the
 * string adId, so the SQLite row id is never used as the entity key.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AD_DATA_ENTRY".
 */
public class AdDataEntryDao extends AbstractDao<AdDataEntry, String> {

    /**
     * Table name used by greenDAO and repeated literally in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_DATA_ENTRY";

    /**
     * Properties of entity AdDataEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks AdId as the primary key. Ordinal 0 means it is bound at index
         * 1 and read at offset + 0.
         */
        public final static Property AdId = new Property(0, String.class, "adId", true, "AD_ID");
        /**
         * Every column from OfferId to TimeSet is stored as TEXT, including sizes, flags and
         * priority, so comparisons on them are string comparisons.
         */
        public final static Property OfferId = new Property(1, String.class, "offerId", false, "OFFER_ID");
        public final static Property PlaceId = new Property(2, String.class, "placeId", false, "PLACE_ID");
        public final static Property Layout_w = new Property(3, String.class, "layout_w", false, "LAYOUT_W");
        public final static Property Layout_h = new Property(4, String.class, "layout_h", false, "LAYOUT_H");
        public final static Property ClickUrl = new Property(5, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property LayoutColor = new Property(6, String.class, "layoutColor", false, "LAYOUT_COLOR");
        public final static Property PackageName = new Property(7, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property TargetName = new Property(8, String.class, "targetName", false, "TARGET_NAME");
        public final static Property IsThirdAd = new Property(9, String.class, "isThirdAd", false, "IS_THIRD_AD");
        /**
         * Being TEXT, priority sorts as a string in queries, so "10" orders before "9".
         */
        public final static Property Priority = new Property(10, String.class, "priority", false, "PRIORITY");
        public final static Property Imp = new Property(11, String.class, "imp", false, "IMP");
        public final static Property PixelImp = new Property(12, String.class, "pixelImp", false, "PIXEL_IMP");
        public final static Property TimeSet = new Property(13, String.class, "timeSet", false, "TIME_SET");
        /**
         * The only non-text property: a Date saved as epoch milliseconds in an INTEGER column.
         */
        public final static Property DateTime = new Property(14, java.util.Date.class, "dateTime", false, "DATE_TIME");
    };

    /**
     * Constructor for use without a session.
     */
    public AdDataEntryDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used when the DAO belongs to a DaoSession.
     */
    public AdDataEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds when the table already exists. Without it,
        // an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AD_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entry with a null adId fails, and
        // inserting an existing adId violates the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_DATA_ENTRY\" (" + //
                "\"AD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: adId
                "\"OFFER_ID\" TEXT ," + // 1: offerId
                "\"PLACE_ID\" TEXT ," + // 2: placeId
                "\"LAYOUT_W\" TEXT ," + // 3: layout_w
                "\"LAYOUT_H\" TEXT ," + // 4: layout_h
                "\"CLICK_URL\" TEXT ," + // 5: clickUrl
                "\"LAYOUT_COLOR\" TEXT ," + // 6: layoutColor
                "\"PACKAGE_NAME\" TEXT ," + // 7: packageName
                "\"TARGET_NAME\" TEXT ," + // 8: targetName
                "\"IS_THIRD_AD\" TEXT ," + // 9: isThirdAd
                "\"PRIORITY\" TEXT ," + // 10: priority
                "\"IMP\" TEXT ," + // 11: imp
                "\"PIXEL_IMP\" TEXT ," + // 12: pixelImp
                "\"TIME_SET\" TEXT ," + // 13: timeSet
                "\"DATE_TIME\" INTEGER);"); // 14: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_DATA_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdDataEntry entity) {
        // Clearing first matters because greenDAO reuses statements. Without it, a null field
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String adId = entity.getAdId();
        if (adId != null) {
            // Bind indices are 1-based: a property's ordinal plus one. A null adId stays unbound,
            // so it is NULL and is rejected by the NOT NULL key.
            stmt.bindString(1, adId);
        }

        String offerId = entity.getOfferId();
        if (offerId != null) {
            // Each optional field below follows the same rule: bound when non-null, otherwise left
            // NULL by the clearBindings call above.
            stmt.bindString(2, offerId);
        }

        String placeId = entity.getPlaceId();
        if (placeId != null) {
            stmt.bindString(3, placeId);
        }

        String layout_w = entity.getLayout_w();
        if (layout_w != null) {
            stmt.bindString(4, layout_w);
        }

        String layout_h = entity.getLayout_h();
        if (layout_h != null) {
            stmt.bindString(5, layout_h);
        }

        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(6, clickUrl);
        }

        String layoutColor = entity.getLayoutColor();
        if (layoutColor != null) {
            stmt.bindString(7, layoutColor);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(8, packageName);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(9, targetName);
        }

        String isThirdAd = entity.getIsThirdAd();
        if (isThirdAd != null) {
            stmt.bindString(10, isThirdAd);
        }

        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(11, priority);
        }

        String imp = entity.getImp();
        if (imp != null) {
            stmt.bindString(12, imp);
        }

        String pixelImp = entity.getPixelImp();
        if (pixelImp != null) {
            stmt.bindString(13, pixelImp);
        }

        String timeSet = entity.getTimeSet();
        if (timeSet != null) {
            // Index 14 is TIME_SET, the last text column.
            stmt.bindString(14, timeSet);
        }

        java.util.Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            // The Date is stored as milliseconds since the epoch, and readEntity rebuilds it with
            // new Date(long).
            stmt.bindLong(15, dateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset rather than 0 so that
        // rows from joined queries also work.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AdDataEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fifteen consecutive columns starting at offset, mapping SQL
        // NULL to null for every field.
        AdDataEntry entity = new AdDataEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // adId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // offerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // placeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // layout_w
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // layout_h
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // clickUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // layoutColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // packageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // targetName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isThirdAd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pixelImp
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // timeSet
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // dateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdDataEntry entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, so fields that are NULL in
        // the row become null even if they were set before.
        entity.setAdId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOfferId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlaceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLayout_w(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayout_h(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClickUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLayoutColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPackageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargetName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsThirdAd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPixelImp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTimeSet(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Same millisecond conversion as in the other readEntity.
        entity.setDateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdDataEntry entity, long rowId) {
        // rowId is ignored because the key is the string adId, which the entity already holds
        // before insert.
        return entity.getAdId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AdDataEntry entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getAdId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update an existing entity from a row, using the three-argument readEntity
        // above.
        return true;
    }

}
