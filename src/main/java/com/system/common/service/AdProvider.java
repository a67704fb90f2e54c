/*
 * Serves read-only file descriptors for files under the app's files directory, found from the
 * request uri's encoded path. All other provider operations do nothing: queries and inserts return
 * null, and updates and deletes report zero rows. getType returns "image" for every uri, so
 * openFile always takes the lookup branch. A file is opened only if it exists and its canonical
 * path lies under the files directory. Otherwise a FileNotFoundException carrying the uri path is
 * thrown.
 */
package com.system.common.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.system.common.service.util.LoggerHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AdProvider extends ContentProvider {
    public AdProvider() {
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        return super.openAssetFile(uri, mode);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        LoggerHolder.logger.debug("provider", "uri:"+uri);
        LoggerHolder.logger.debug("provider", "path:"+uri.getPath());
        if("image".equals(getType(uri))){
            Log.d("provider", "openFile");

            File dir = getContext().getFilesDir();
            // The encoded path is appended to the files directory, so a uri path of /a.png
            // resolves to filesDir/a.png.
            File f = new File(dir, uri.getEncodedPath());
            // The containment check stops paths such as ../ from reaching files outside the files
            // directory.
            if(f.exists() && isInside(dir, f)) {
                LoggerHolder.logger.debug("provider", "file = exist");
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            LoggerHolder.logger.debug("provider", "file != exist");
        }

        throw new FileNotFoundException(uri.getPath());
    }

    // Only files below the app's files directory may be served
    private boolean isInside(File dir, File file) {
        try {
            // The trailing separator keeps a sibling directory whose name only begins with the
            // same prefix from counting as inside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // If the canonical path cannot be resolved, the file counts as outside and is not
            // served.
            return false;
        }
    }
}
