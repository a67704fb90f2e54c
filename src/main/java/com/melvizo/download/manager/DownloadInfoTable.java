/*
 * Maps DownloadInfo objects to rows of the downloadinfo SQLite table through DBHelper. It defines
 * the schema, converts an info to ContentValues, and offers read-all, read-by-id, insert, delete
 * and update. Errors caught here are printed rather than thrown, so callers see an empty or
 * partial list, null, -1 or no change instead. Status and priority are not columns, so infos read
 * back carry status -1 and priority 0.
 */
package com.melvizo.download.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvizo.db.DBHelper;
import com.melvizo.db.DatabaseException;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoTable {
    public static String TABLE_NAME = "downloadinfo";
    public static String COLUMN_ID = "id";
    public static String COLUMN_URL = "url";
    public static String COLUMN_FILEPATH = "filepath";
    public static String COLUMN_FILESIZE = "filesize";
    public static String COLUMN_DOWNLOADED_BYTES = "downloadedbytes";
    public static String COLUMN_NAME = "name";
    
    /**
     * Size and byte counts are declared text but are put as longs and read back with getLong.
     */
    public static String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_URL + " text, "
                + COLUMN_FILEPATH + " text, "
                + COLUMN_FILESIZE + " text, "
                + COLUMN_DOWNLOADED_BYTES + " text, "
                + COLUMN_NAME + " text)";
    
    /**
     * Returns null for a null info. The id is left out, so an insert lets AUTOINCREMENT assign it
     * and an update never rewrites the key.
     */
    public static ContentValues toContentValues(DownloadInfo info) {
        ContentValues values = null;
        if (info!=null) {
            values = new ContentValues();
            values.put(COLUMN_URL, info.url);
            values.put(COLUMN_FILEPATH, info.filePath);
            values.put(COLUMN_FILESIZE, info.fileSize);
            values.put(COLUMN_DOWNLOADED_BYTES, info.downloadedBytes);
            values.put(COLUMN_NAME, info.name);
        }
        return values;
    }
    
    public static List<DownloadInfo> queryAll(DBHelper helper) {
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        // This column order fixes the indexes 0 to 5 used when building each DownloadInfo below.
        String [] columns = new String[] {
                COLUMN_ID,
                COLUMN_URL,
                COLUMN_FILEPATH,
                COLUMN_FILESIZE,
                COLUMN_DOWNLOADED_BYTES,
                COLUMN_NAME };
        Cursor cursor = helper.query(TABLE_NAME, columns, null, null, null);
        if (cursor!=null) {
            try {
                // moveToFirst is false on an empty table, which leaves the list empty.
                if (cursor.moveToFirst()) {
                    do {
                        DownloadInfo info = new DownloadInfo(
                                cursor.getLong(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getLong(3),
                                cursor.getLong(4),
                                cursor.getString(5));
                        infos.add(info);
                    } while (cursor.moveToNext());
                }
            } catch(Exception e) {
                // A failure partway through keeps the rows already added, so the list returned may
                // be partial.
                e.printStackTrace();
            } finally {
                // Runs on every path, so the cursor is closed even after an exception.
                cursor.close();
            }
        }
        return infos;
    }
    
    public static DownloadInfo queryById(DBHelper helper, long id) {
        DownloadInfo info = null;
        String [] columns = new String[] {
                COLUMN_ID,
                COLUMN_URL,
                COLUMN_FILEPATH,
                COLUMN_FILESIZE,
                COLUMN_DOWNLOADED_BYTES,
                COLUMN_NAME };
        // The id is concatenated into the selection; as a long it holds only digits and a minus
        // sign. Only the first matching row is used, and null is returned when none matches.
        Cursor cursor = helper.query(TABLE_NAME, columns, COLUMN_ID + "=" + id, null, null);
        if (cursor!=null) {
            try {
                if (cursor.moveToFirst()) {
                    info = new DownloadInfo(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getLong(3),
                            cursor.getLong(4),
                            cursor.getString(5));
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return info;
    }
    
    public static long insert(DBHelper helper, DownloadInfo info) {
        // Stays -1 for a null info or a caught DatabaseException; otherwise it is whatever
        // helper.insert returns.
        long result = -1;
        if (info!=null) {
            try {
                result = helper.insert(TABLE_NAME, DownloadInfoTable.toContentValues(info));
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    public static void deleteById(DBHelper helper, long id) {
        try {
            // Any Exception is caught here, not just DatabaseException.
            helper.delete(TABLE_NAME, COLUMN_ID + "=" + id, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void update(DBHelper helper, DownloadInfo info) {
        if (info!=null) {
            try {
                // Rewrites url, path, sizes and name of the row whose id equals info.id; since ids
                // are never put into rows by this class, an info whose id is still -1 updates
                // nothing.
                helper.update(TABLE_NAME, 
                        DownloadInfoTable.toContentValues(info), 
                        COLUMN_ID + "=" + info.id, null);
            } catch (DatabaseException e) {
                e.printStackTrace();
            }

        }
    }
}
