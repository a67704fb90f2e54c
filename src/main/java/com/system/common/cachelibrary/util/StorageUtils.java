/*
 * Chooses where cached files are stored.
 */
package com.system.common.cachelibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The external cache directory when preferred and mounted, otherwise the internal one.
     */
    public static String getCacheDirPath(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null even when storage is mounted, and that
            // case falls through to the internal directory.
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            // The internal cache directory is the fallback whenever external storage is not
            // preferred, not mounted or gives no directory.
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
