/*
 * Abstract database operation: subclasses implement execute on a SQLiteDatabase, returning a
 * boolean.
 */
package com.melvizo.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbTask {
    public abstract boolean execute(SQLiteDatabase db);
}
