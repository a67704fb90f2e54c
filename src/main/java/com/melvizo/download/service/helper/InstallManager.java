/*
 * A lazily created singleton that holds the application context. install walks the given paths,
 * skips any that are not existing regular files, and opens a package-installer view for each
 * remaining file, with read access granted on its content URI.
 */
package com.melvizo.download.service.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.melvizo.store.common.log.Logger;

import java.io.File;

/**
 * Hands downloaded APK files to the system installer, through the app's FileProvider
 * (authority: package name + ".fileprovider").
 */
public class InstallManager {
    private static InstallManager instance;
    private final Context context;

    private InstallManager(Context context) {
        // Keeps the application context, so the singleton holds no activity. That is why starting
        // activities needs NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public static synchronized InstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstallManager(context);
        }
        return instance;
    }

    public static synchronized void release() {
        // The next getInstance call builds a fresh instance from the context passed at that time.
        instance = null;
    }

    public void install(String processName, String packageName, String[] filePaths) {
        Logger.info("download", String.format("[InstallManager] install<>process:%s<>package:%s", processName, packageName));
        for (String path : filePaths) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths. That aborts the remaining paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
}
