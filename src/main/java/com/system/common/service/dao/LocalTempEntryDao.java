/*
 * Maps LocalTempEntry objects to the LOCAL_TEMP_ENTRY table for greenDAO, keyed by the String
 * uniqueId. The static createTable and dropTable run the DDL. The overrides are the hooks
 * AbstractDao calls: bindValues fills insert and update statements, readKey and readEntity turn
 * cursor rows back into keys and objects, and getKey and updateKeyAfterInsert supply the key. The
 * Properties ordinals, the CREATE TABLE column order, the cursor offsets and the bind indices
 * (ordinal plus one) must stay in step. Changing one without the others shifts every column.
 */
package com.system.common.service.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_TEMP_ENTRY".
 */
public class LocalTempEntryDao extends AbstractDao<LocalTempEntry, String> {

    public static final String TABLENAME = "LOCAL_TEMP_ENTRY";

    /**
     * Properties of entity LocalTempEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks UNIQUE_ID as the primary key. QueryBuilder conditions
         * are built from these Property objects.
         */
        public final static Property UniqueId = new Property(0, String.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property TempNonetImp = new Property(1, int.class, "tempNonetImp", false, "TEMP_NONET_IMP");
        public final static Property TempNonetClick = new Property(2, int.class, "tempNonetClick", false, "TEMP_NONET_CLICK");
        public final static Property TempNonetUnlike = new Property(3, int.class, "tempNonetUnlike", false, "TEMP_NONET_UNLIKE");
        public final static Property TempDateTime = new Property(4, String.class, "tempDateTime", false, "TEMP_DATE_TIME");
    };

    public LocalTempEntryDao(DaoConfig config) {
        super(config);
    }

    public LocalTempEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table. With false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_TEMP_ENTRY\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"TEMP_NONET_IMP\" INTEGER NOT NULL ," + // 1: tempNonetImp
                "\"TEMP_NONET_CLICK\" INTEGER NOT NULL ," + // 2: tempNonetClick
                "\"TEMP_NONET_UNLIKE\" INTEGER NOT NULL ," + // 3: tempNonetUnlike
                "\"TEMP_DATE_TIME\" TEXT);"); // 4: tempDateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_TEMP_ENTRY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalTempEntry entity) {
        // Compiled statements are reused between rows, so old bindings are cleared first. A null
        // uniqueId or tempDateTime is then left unbound, which SQLite treats as NULL.
        stmt.clearBindings();

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(1, uniqueId);
        }
        // Bind indices are ordinal plus one; for example, tempNonetImp with ordinal 1 binds at
        // index 2. The int counters widen to long without loss.
        stmt.bindLong(2, entity.getTempNonetImp());
        stmt.bindLong(3, entity.getTempNonetClick());
        stmt.bindLong(4, entity.getTempNonetUnlike());

        String tempDateTime = entity.getTempDateTime();
        if (tempDateTime != null) {
            stmt.bindString(5, tempDateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LocalTempEntry readEntity(Cursor cursor, int offset) {
        // Only the two TEXT columns are checked with isNull, because the INTEGER columns are
        // declared NOT NULL.
        LocalTempEntry entity = new LocalTempEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uniqueId
            cursor.getInt(offset + 1), // tempNonetImp
            cursor.getInt(offset + 2), // tempNonetClick
            cursor.getInt(offset + 3), // tempNonetUnlike
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tempDateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalTempEntry entity, int offset) {
        // Refills an existing object in place, using the same column positions as the
        // constructor-based readEntity above.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTempNonetImp(cursor.getInt(offset + 1));
        entity.setTempNonetClick(cursor.getInt(offset + 2));
        entity.setTempNonetUnlike(cursor.getInt(offset + 3));
        entity.setTempDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LocalTempEntry entity, long rowId) {
        // The entity carries its own key, so the SQLite row id is ignored and uniqueId is returned
        // unchanged.
        return entity.getUniqueId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LocalTempEntry entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls through this DAO.
        return true;
    }

}
