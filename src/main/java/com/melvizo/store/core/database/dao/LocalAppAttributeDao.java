/*
 * Reads and saves per-package ignored-version records in the LocalAppAttribute table through the
 * shared DataBaseHelper. getInstance hands out one lazily created instance. query turns a filter
 * bean into a WHERE clause and maps each row back to a bean, and save replaces a package's row
 * inside a transaction.
 */
package com.melvizo.store.core.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.bean.LocalAppAttribute;

import java.util.ArrayList;
import java.util.List;

public class LocalAppAttributeDao {

    private static final String APP_CENTER = "AppCenter";

    private static final String LOCAL_APP_ATTRIBUTE = "LocalAppAttribute";

    private static LocalAppAttributeDao instance;

    private DataBaseHelper dbHelper;

    public LocalAppAttributeDao(Context context) {
        super();
        dbHelper = DataBaseHelper.getInstance(context);
    }

    /**
     * Synchronized so only one instance is ever built; the Context from the first call is the one
     * DataBaseHelper receives.
     */
    public static synchronized LocalAppAttributeDao getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAppAttributeDao(context);
        }
        return instance;
    }

    /**
     * A null filter selects all rows. A non-empty package name filters by that package. Failing
     * that, a non-null ignore version code selects rows whose ignore_versioncode IS NOT NULL,
     * without comparing its value. Otherwise the clause stays " 1 = 1" and matches everything.
     */
    public List<LocalAppAttribute> query(LocalAppAttribute localApp) {
        List<LocalAppAttribute> list = new ArrayList<LocalAppAttribute>();
        Cursor cursor = null;
        if (localApp != null) {

            StringBuffer where = new StringBuffer(" 1 = 1");
            List<String> args = new ArrayList<String>();

            if (!TextUtils.isEmpty(localApp.getPackageName())) {
                where.append(" AND ").append("app_packagename").append(" = ?");
                args.add(localApp.getPackageName());
            } else if (localApp.getIgnoreVersionCode() != null) {
                where.append(" AND ").append("ignore_versioncode").append(" IS NOT NULL");
            }

            String whereCause = ValueUtils.trimToString(where);

            cursor = dbHelper.query(LOCAL_APP_ATTRIBUTE, null,
                    whereCause, toStringArray(args), null, null, null);

        } else {
            cursor = dbHelper.query(LOCAL_APP_ATTRIBUTE, null, null, null, null, null, null);
        }

        if (null != cursor && cursor.moveToFirst()) {
            do {
                LocalAppAttribute temp = new LocalAppAttribute();
                temp.setPackageName(cursor.getString(cursor.getColumnIndex("app_packagename")));
                // On SQLite-backed cursors, getInt reads a NULL ignore_versioncode as 0, so the
                // beans returned here hold a number rather than null.
                temp.setIgnoreVersionCode(cursor.getInt(cursor.getColumnIndex("ignore_versioncode")));
                temp.setIgnoreVersionName(cursor.getString(cursor.getColumnIndex("ignore_versionname")));

                list.add(temp);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Returns false and writes nothing for a null bean or an empty package. Otherwise the delete
     * and the insert run in one transaction, so an exception also undoes the delete and makes the
     * method return false.
     */
    public boolean save(LocalAppAttribute localApp) {
        boolean res = true;
        SQLiteDatabase db = null;
        if (localApp == null || TextUtils.isEmpty(localApp.getPackageName())) {
            res = false;
        } else {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("app_packagename", localApp.getPackageName());
                cv.put("ignore_versioncode", localApp.getIgnoreVersionCode());
                cv.put("ignore_versionname", localApp.getIgnoreVersionName());
                // Replace any existing row for this package
                db.delete(LOCAL_APP_ATTRIBUTE, " app_packagename = ?", new String[]{
                        localApp.getPackageName()});
                db.insert(LOCAL_APP_ATTRIBUTE, null, cv);
                // Marking success before endTransaction is what makes it commit; without this call
                // endTransaction rolls back the delete and insert.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                res = false;
                Logger.errorWithThrowable(APP_CENTER, "insert local app acttribute data Exception!", e);
            } finally {
                // db is still null only if getWritableDatabase threw, in which case no transaction
                // was begun and none must be ended.
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
        return res;
    }

    /**
     * Copies the list into an array of the same length; a null list returns null and an empty list
     * gives a zero-length array.
     */
    public String[] toStringArray(List<String> list) {
        String[] array = null;
        if (list != null && list.size() >= 0) {
            array = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i);
            }
        }
        return array;
    }
}
