/*
 * Maps AdDataResponse objects to the AD_DATA_RESPONSE SQLite table through greenDAO's AbstractDao,
 * keyed by the text column PLACE_ID. createTable and dropTable manage the schema. The base class
 * then calls bindValues to write an entity into a prepared statement, and calls readKey and the
 * readEntity methods to turn cursor rows back into objects. All of these share the column
 * positions: Property ordinal n is cursor column offset + n and statement parameter n + 1, so
 * adding or reordering a column means changing every method and the DDL together.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AD_DATA_RESPONSE".
 */
public class AdDataResponseDao extends AbstractDao<AdDataResponse, String> {

    /**
     * The DDL strings below spell out the same table name literally rather than reading this
     * constant, so a rename must change both.
     */
    public static final String TABLENAME = "AD_DATA_RESPONSE";

    /**
     * Properties of entity AdDataResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * PlaceId is the only one flagged as key.
         */
        public final static Property PlaceId = new Property(0, String.class, "placeId", true, "PLACE_ID");
        public final static Property Result = new Property(1, String.class, "result", false, "RESULT");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property PlaceType = new Property(4, String.class, "placeType", false, "PLACE_TYPE");
        public final static Property ShowSeconds = new Property(5, String.class, "showSeconds", false, "SHOW_SECONDS");
        public final static Property Skip = new Property(6, String.class, "skip", false, "SKIP");
        public final static Property NativeFlag = new Property(7, String.class, "nativeFlag", false, "NATIVE_FLAG");
        public final static Property Adaptive = new Property(8, String.class, "adaptive", false, "ADAPTIVE");
        public final static Property Response = new Property(9, String.class, "response", false, "RESPONSE");
        /**
         * Declared as Date but stored in an INTEGER column, using the conversion in bindValues and
         * readEntity.
         */
        public final static Property DateTime = new Property(10, java.util.Date.class, "dateTime", false, "DATE_TIME");
    };

    public AdDataResponseDao(DaoConfig config) {
        super(config);
    }

    public AdDataResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone. With false, execSQL throws if
        // the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_DATA_RESPONSE\" (" + //
                "\"PLACE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: placeId
                "\"RESULT\" TEXT ," + // 1: result
                "\"MESSAGE\" TEXT ," + // 2: message
                "\"STATUS\" TEXT ," + // 3: status
                "\"PLACE_TYPE\" TEXT ," + // 4: placeType
                "\"SHOW_SECONDS\" TEXT ," + // 5: showSeconds
                "\"SKIP\" TEXT ," + // 6: skip
                "\"NATIVE_FLAG\" TEXT ," + // 7: nativeFlag
                "\"ADAPTIVE\" TEXT ," + // 8: adaptive
                "\"RESPONSE\" TEXT ," + // 9: response
                "\"DATE_TIME\" INTEGER);"); // 10: dateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. With true, the drop
        // is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_DATA_RESPONSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdDataResponse entity) {
        // Clearing first matters because the same compiled statement is reused. Without it, a
        // field that is null now would keep the value bound for the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();

        String placeId = entity.getPlaceId();
        if (placeId != null) {
            // Parameter indexes are 1-based, one above the Property ordinal. A null placeId is
            // left unbound, and the NOT NULL key column refuses that on insert.
            stmt.bindString(1, placeId);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(2, result);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String placeType = entity.getPlaceType();
        if (placeType != null) {
            stmt.bindString(5, placeType);
        }

        String showSeconds = entity.getShowSeconds();
        if (showSeconds != null) {
            stmt.bindString(6, showSeconds);
        }

        String skip = entity.getSkip();
        if (skip != null) {
            stmt.bindString(7, skip);
        }

        String nativeFlag = entity.getNativeFlag();
        if (nativeFlag != null) {
            stmt.bindString(8, nativeFlag);
        }

        String adaptive = entity.getAdaptive();
        if (adaptive != null) {
            stmt.bindString(9, adaptive);
        }

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(10, response);
        }

        java.util.Date dateTime = entity.getDateTime();
        if (dateTime != null) {
            // Stored as milliseconds since the epoch: a Date with getTime() 1500 goes in as 1500
            // and comes back from readEntity as new Date(1500).
            stmt.bindLong(11, dateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is always the
        // first of them. A NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AdDataResponse readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, because getLong on a NULL column
        // would not yield null, and a missing dateTime would otherwise become a Date. With offset
        // 4, placeId comes from column 4 and dateTime from column 14.
        AdDataResponse entity = new AdDataResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // placeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // result
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // placeType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // showSeconds
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // skip
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nativeFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adaptive
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // response
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // dateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdDataResponse entity, int offset) {
        // Overwrites every field, null included, so a reused entity keeps nothing from the row it
        // held before.
        entity.setPlaceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResult(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlaceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowSeconds(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSkip(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNativeFlag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdaptive(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResponse(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDateTime(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AdDataResponse entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied PLACE_ID text, not SQLite's
        // rowid. The entity's own value is returned unchanged.
        return entity.getPlaceId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AdDataResponse entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPlaceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that this entity is mutable, not read-only.
        return true;
    }

}
