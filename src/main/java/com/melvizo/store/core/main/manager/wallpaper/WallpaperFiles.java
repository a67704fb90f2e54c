/*
 * Static helpers for wallpaper files in the app's download directory. They check whether a file is
 * present, derive a cache file name from a URL, set a saved file as the system wallpaper and show
 * the toast for that outcome. Every path comes from the "download" entry of
 * AppCenterPathManager.paths.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.HashUtils;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WallpaperFiles {
    public static boolean isFileInDownloads(String fileName) {
        // Without mounted external storage the check returns false without looking at the
        // directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        // Both the given name and the name with ".png" added count as a match, e.g. "sky" matches
        // "sky" or "sky.png".
        String pngFileName = fileName;
        if (!fileName.endsWith(".png")) {
            pngFileName = fileName + ".png";
        }
        String path = AppCenterPathManager.paths.get("download");
        File saveDirectory = new File(path);
        File[] names = saveDirectory.listFiles();
        // listFiles returns null when the directory can't be read, and that is treated as not
        // found.
        if (names != null) {
            for (File file : names) {
                if (file.isFile() &&
                        (file.getName().equals(fileName) || file.getName().equals(pngFileName))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getFileNameForUrl(String url) {
        String str = HashUtils.hash(url);
        if (!TextUtils.isEmpty(str)) {
            return str + ".png";
        }
        // Fallback when the hash is null or empty: the decimal String.hashCode, which can be
        // negative, e.g. "-12345.png".
        return Integer.toString(url.hashCode()) + ".png";
    }

    public static boolean fileExists(String fileName) {
        // The directory path and the name are joined without a separator, so the stored path must
        // end with one.
        String path = AppCenterPathManager.paths.get("download")
                + fileName;
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static void setWallpaperFromFile(Context context, String filename)
            throws IOException {
        android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(context);
        // Joined the same way as in fileExists; a missing file makes the FileInputStream
        // constructor throw FileNotFoundException, an IOException left for the caller.
        File wallpaperFile = new File(
                AppCenterPathManager.paths.get("download") + filename);
        FileInputStream in = new FileInputStream(wallpaperFile);

        wallpaperManager.setStream(in);
        if (in != null){
            in.close();
        }
    }

    public static void showSetResultToast(Context context, boolean success){
        if (success) {
            Toast.makeText(context, R.string.appcenter_wallpaper_set_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.appcenter_wallpaper_set_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
