/*
 * Subclasses supply the schema in onCreate and their own task runner. The base class forwards
 * reads and writes to the database, which SQLiteOpenHelper opens lazily on first use.
 */
package com.melvizo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Base of the small SQLite databases: opens or creates the named database, lets the subclass
 * create its tables, and wraps failed writes in DatabaseException.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, int version) {
        // Passes a null cursor factory, so queries return the default cursor type.
        // SQLiteOpenHelper requires version to be at least 1.
        super(context, name, null, version);
    }

    public abstract int getVersion();

    public abstract String getName();

    @Override
    public abstract void onCreate(SQLiteDatabase db);

    public abstract void runTasks(ArrayList<DbTask> tasks);

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // No grouping or having clause. The caller must close the returned cursor.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public long insert(String table, ContentValues values) throws DatabaseException {
        try {
            // insertOrThrow raises an exception on failure instead of returning -1, so every
            // failure, constraint violations included, arrives as DatabaseException.
            return getWritableDatabase().insertOrThrow(table, null, values);
        } catch (Exception e) {
            throw new DatabaseException(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws DatabaseException {
        try {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            throw new DatabaseException(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Unlike insert and update, delete lets its errors propagate unwrapped.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
