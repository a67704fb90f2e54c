/*
 * Supplies the private download directory of the upgrade SDK.
 */
package com.obvitix.upgrade.Tools;

import android.content.Context;

import java.io.File;

/**
 * Where the upgrade SDK keeps its downloads.
 */
public class StoragePaths {

    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "upgrade");
        // The result of mkdirs is ignored: it is false both when the directory exists and when
        // creation fails, and the File is returned either way.
        dir.mkdirs();
        return dir;
    }
}
