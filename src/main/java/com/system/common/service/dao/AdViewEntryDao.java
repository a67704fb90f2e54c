/*
 * Maps AdViewEntry objects to the AD_VIEW_ENTRY table through greenDAO's AbstractDao, with an
 * auto-incrementing INTEGER key in the _id column. The schema methods create or drop the table. On
 * insert the base class binds fields with bindValues and hands the new row id to
 * updateKeyAfterInsert, which stores it back on the entity, while readKey and the readEntity
 * methods rebuild objects from cursor rows. All methods share one column layout: Property ordinal
 * n is cursor column offset + n and statement parameter n + 1, so any schema change must be
 * mirrored in each of them.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AD_VIEW_ENTRY".
 */
public class AdViewEntryDao extends AbstractDao<AdViewEntry, Long> {

    /**
     * The DDL strings below spell this name out again rather than reading the constant.
     */
    public static final String TABLENAME = "AD_VIEW_ENTRY";

    /**
     * Properties of entity AdViewEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key Property maps to the column _id rather than an upper-case name like the rest.
         * Its ordinal 0 is the column readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdId = new Property(1, String.class, "adId", false, "AD_ID");
        public final static Property CreativeId = new Property(2, String.class, "creativeId", false, "CREATIVE_ID");
        public final static Property Layout_x = new Property(3, String.class, "layout_x", false, "LAYOUT_X");
        public final static Property Layout_y = new Property(4, String.class, "layout_y", false, "LAYOUT_Y");
        public final static Property ViewType = new Property(5, String.class, "viewType", false, "VIEW_TYPE");
        public final static Property TextColor = new Property(6, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property TextSize = new Property(7, String.class, "textSize", false, "TEXT_SIZE");
        public final static Property TextTitle = new Property(8, String.class, "textTitle", false, "TEXT_TITLE");
        public final static Property Width = new Property(9, String.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, String.class, "height", false, "HEIGHT");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(12, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property VideoUrl = new Property(13, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * Date property stored as INTEGER milliseconds. The conversion lives in bindValues and the
         * two readEntity methods.
         */
        public final static Property DateTime = new Property(14, java.util.Date.class, "dateTime", false, "DATE_TIME");
    };

    public AdViewEntryDao(DaoConfig config) {
        super(config);
    }

    public AdViewEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_VIEW_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" TEXT ," + // 1: adId
                "\"CREATIVE_ID\" TEXT ," + // 2: creativeId
                "\"LAYOUT_X\" TEXT ," + // 3: layout_x
                "\"LAYOUT_Y\" TEXT ," + // 4: layout_y
                "\"VIEW_TYPE\" TEXT ," + // 5: viewType
                "\"TEXT_COLOR\" TEXT ," + // 6: textColor
                "\"TEXT_SIZE\" TEXT ," + // 7: textSize
                "\"TEXT_TITLE\" TEXT ," + // 8: textTitle
                "\"WIDTH\" TEXT ," + // 9: width
                "\"HEIGHT\" TEXT ," + // 10: height
                "\"NAME\" TEXT ," + // 11: name
                "\"IMAGE_URL\" TEXT ," + // 12: imageUrl
                "\"VIDEO_URL\" TEXT ," + // 13: videoUrl
                "\"DATE_TIME\" INTEGER);"); // 14: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_VIEW_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdViewEntry entity) {
        // Resets all 15 parameters first, so a field that is null now becomes SQL NULL rather than
        // keeping the value bound for an earlier entity on the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT column receives a fresh value from
        // SQLite. A non-null id is written as given, and reusing an id that already exists makes
        // the insert collide with that row's primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(2, adId);
        }

        String creativeId = entity.getCreativeId();
        if (creativeId != null) {
            stmt.bindString(3, creativeId);
        }

        String layout_x = entity.getLayout_x();
        if (layout_x != null) {
            // layout_x goes to parameter 4 because its Property ordinal is 3; every bind index is
            // the ordinal plus one.
            stmt.bindString(4, layout_x);
        }

        String layout_y = entity.getLayout_y();
        if (layout_y != null) {
            stmt.bindString(5, layout_y);
        }

        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(6, viewType);
        }

        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(7, textColor);
        }

        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(8, textSize);
        }

        String textTitle = entity.getTextTitle();
        if (textTitle != null) {
            stmt.bindString(9, textTitle);
        }

        String width = entity.getWidth();
        if (width != null) {
            stmt.bindString(10, width);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(11, height);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(14, videoUrl);
        }

        java.util.Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            // Stored as getTime() milliseconds: a value of 2000 is written as the integer 2000 and
            // read back as new Date(2000).
            stmt.bindLong(15, dateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. Because isNull is checked before
        // getLong, a NULL there becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AdViewEntry readEntity(Cursor cursor, int offset) {
        // With offset 0, the id comes from column 0 and dateTime from column 14. A non-zero offset
        // shifts all fifteen reads together, which lets this entity's columns follow others in the
        // same row.
        AdViewEntry entity = new AdViewEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // adId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creativeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // layout_x
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // layout_y
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // viewType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // textColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // textSize
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // textTitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // width
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imageUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // videoUrl
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)) // dateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdViewEntry entity, int offset) {
        // Every setter runs even for NULL columns, so a reused instance is fully overwritten and
        // keeps nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreativeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLayout_x(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLayout_y(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setViewType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTextColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTextSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTextTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The isNull check keeps a missing timestamp as null, since getLong alone would not give
        // null for a NULL column.
        entity.setDateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdViewEntry entity, long rowId) {
        // Copies SQLite's row id into the entity. After inserting an entry with a null id, getId()
        // returns the new value, for example 7 if SQLite assigned row 7.
        entity.setId(rowId);
        // The same value is returned as the key the base class associates with this entity.
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AdViewEntry entity) {
        // A null entity gives a null key instead of throwing. An unsaved entity also gives null,
        // since its id has not been assigned yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true marks the entity as mutable for the greenDAO base class.
        return true;
    }

}
