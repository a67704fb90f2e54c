/*
 * Static hooks called with the name of a package that changed. Each one only issues by-package
 * deletes through the DAO singletons, so a repeated call deletes nothing more.
 */
package com.melvizo.store.common.pkg;

import android.content.Context;

import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.AppUsedTimeDao;
import com.melvizo.store.core.database.dao.UpdateAppDao;

/**
 * Keeps the app database in step with the installed packages: a removed package loses its usage
 * rows and its pending update, an added one its pending update, which its new install makes stale.
 */
public class PackageChangeHandler {

    public static void onPackageRemoved(Context context, String packageName) {
        AppStatisticDao.getInstance(context).deleteByPackage(packageName);
        AppUsedTimeDao.getInstance(context).deleteByPackage(packageName);
        // None of the three deletes reads what another removes, so their order does not matter.
        UpdateAppDao.getInstance(context).deleteByPackage(packageName);
    }

    public static void onPackageAdded(Context context, String packageName) {
        UpdateAppDao.getInstance(context).deleteByPackage(packageName);
    }
}
