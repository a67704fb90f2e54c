/*
 * A listener that acts on one callback only. onResume passes the download's file path, together
 * with the process name from the options, to InstallManager. Every other event is ignored, and
 * next returns null, so this link always ends a chain.
 */
package com.melvizo.download.service.helper;

import android.content.Context;

import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.manager.DownloadListener;

/**
 * Handler of a downloaded APK, built by DownloadTaskManager through its (Context, String[])
 * constructor. When the download finishes (onResume, see DownloadNotifier) the file is installed.
 * Its options are those of buildExtras: the name of the process that asked for the download.
 */
public class DownloadHelper implements DownloadListener {
    private final Context context;
    private final String processName;

    public DownloadHelper(Context context, String[] options) {
        this.context = context;
        // Only the first option is read. A null or empty array leaves processName null.
        this.processName = options != null && options.length > 0 ? options[0] : null;
    }

    public static String[] buildExtras(String processName) {
        // Builds the array the constructor reads, so the two must agree that position 0 holds the
        // process name.
        return new String[]{processName};
    }

    /**
     * Keeps nothing between downloads, so there is nothing to free.
     */
    public static void release() {
    }

    @Override
    public void onResume(long id, DownloadInfo info) {
        // The package name is passed as null. InstallManager uses it only in its log line.
        InstallManager.getInstance(context).install(processName, null, new String[]{info.filePath});
    }

    @Override
    public DownloadListener next() {
        return null;
    }

    @Override
    public void onStart(long id, DownloadInfo info) {
    }

    @Override
    public void onPause(long id, DownloadInfo info) {
    }

    @Override
    public void onStop(long id, DownloadInfo info) {
    }

    @Override
    public void onComplete(long id, DownloadInfo info) {
    }

    @Override
    public void onStatusChange(long id, int status, DownloadInfo info) {
    }

    @Override
    public void onProgress(long id, float progress, DownloadInfo info) {
    }
}
