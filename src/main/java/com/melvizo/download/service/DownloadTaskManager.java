/*
 * Maps service-level requests onto a DownloadManager that persists through
 * DownloadServiceDBHelpler. Each download gets a listener list that starts with the shared
 * DownloadNotifier and may add one listener built by reflection from a class name and option
 * strings. Single-download calls build one such list; the calls that take a list build one group
 * per DownloadInfo through buildHandlerGroups. DownloadService.notifyQuit calls shutdown, which
 * releases the manager and the two helper singletons.
 */
package com.melvizo.download.service;

import android.content.Context;

import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.manager.DownloadListener;
import com.melvizo.download.manager.DownloadManager;
import com.melvizo.download.service.helper.DownloadHelper;
import com.melvizo.download.service.helper.InstallManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {
    private Context context;
    private DownloadManager downloadManager;
    /**
     * One notifier is shared by every download, so all broadcasts go out through the same Context.
     */
    private DownloadNotifier notifier;


    public DownloadTaskManager(Context context) {
        this.context = context;
        this.downloadManager = new DownloadManager(new DownloadServiceDBHelpler(context));
        this.notifier = new DownloadNotifier(context);
    }

    public void shutdown() {
        this.downloadManager.releaseAll();
        DownloadHelper.release();
        InstallManager.release();
    }

    public boolean hasActiveTasks() {
        // IdleCheckTask treats a count of zero as idle.
        return this.downloadManager.getTaskCount() > 0;
    }

    public DownloadInfo getDownloadInfo(long downloadId) {
        return this.downloadManager.getDownloadInfo(downloadId);
    }

    public List<DownloadInfo> getAllDownloads() {
        return this.downloadManager.getAllDownloadInfos();
    }

    public long createDownload(String uri, String path, String cookie, String handlerClass, String[] handlerOptions) {
        return this.downloadManager.requestDownload(uri, path, this.createHandlers(handlerClass, handlerOptions), cookie);
    }

    public long createDownloadWithId(long downloadId, String url, String path, String cookie, String handlerClass, String[] handlerOptions) {
        return this.downloadManager.restartDownload(downloadId, url, path, this.createHandlers(handlerClass, handlerOptions), cookie);
    }

    public boolean deleteDownload(long downloadId) {
        // Returns the result of the download manager's pauseDownload for this id.
        return this.downloadManager.pauseDownload(downloadId);
    }

    public boolean stopDownload(long downloadId) {
        return this.downloadManager.stopDownload(downloadId);
    }

    public List<DownloadInfo> filterDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) {
        // A null list returns null without touching the manager; otherwise each info gets its own
        // listener group, in list order, for requestDownloads.
        return downloadInfos == null ? null : this.downloadManager.requestDownloads(downloadInfos, this.buildHandlerGroups(downloadInfos.size(), handlerClass, handlerOptions));
    }

    public List<DownloadInfo> sortDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) {
        // Same grouping as filterDownloads, but the groups go to restartDownloads.
        return downloadInfos == null ? null : this.downloadManager.restartDownloads(downloadInfos, this.buildHandlerGroups(downloadInfos.size(), handlerClass, handlerOptions));
    }

    public void pauseDownloads(List<Long> downloadIds) {
        this.downloadManager.pauseDownloads(downloadIds);
    }

    public void deleteDownloads(List<Long> downloadIds) {
        this.downloadManager.stopDownloads(downloadIds);
    }

    private List<List<DownloadListener>> buildHandlerGroups(int groupCount, String handlerName, String[] handlerOptions) {
        List<List<DownloadListener>> handlerGroups = new ArrayList();

        for (int i = 0; i < groupCount; ++i) {
            String[] newOptions = null;
            if (handlerOptions != null) {
                // Each group takes an equal consecutive slice of the options
                int newLength = handlerOptions.length / groupCount;
                newOptions = new String[newLength];
                // Example: 6 options and 3 groups give newLength 2, so group 0 gets options 0-1,
                // group 1 gets 2-3 and group 2 gets 4-5. With 7 options the last one is dropped,
                // and with fewer options than groups every slice is empty. An empty list never
                // enters the loop, so groupCount is never zero here.
                System.arraycopy(handlerOptions, i * newLength, newOptions, 0, newLength);
            }

            List<DownloadListener> downloadHandlers = this.createHandlers(handlerName, newOptions);
            handlerGroups.add(downloadHandlers);
        }

        return handlerGroups;
    }

    private List<DownloadListener> createHandlers(String handlerClass, String[] handlerOptions) {
        // The notifier is always present; a second handler is added only when reflection succeeds,
        // so the list holds one or two entries.
        List<DownloadListener> handlers = new ArrayList(2);
        handlers.add(this.notifier);
        DownloadListener handler = this.createHandler(handlerClass, handlerOptions);
        if (handler != null) {
            handlers.add(handler);
        }

        return handlers;
    }

    // Instantiates the named listener class through its (Context, String[]) constructor
    private DownloadListener createHandler(String className, String[] handlerOptions) {
        DownloadListener downloadHandler = null;

        try {
            // With initialize set to false the class is loaded without running static initializers
            // until construction. asSubclass throws ClassCastException for a class that is not a
            // DownloadListener, and getConstructor needs a public (Context, String[]) constructor.
            // Every such failure is caught, printed and turned into null, so the download
            // continues with only the notifier.
            downloadHandler = className == null ? null : Class.forName(className, false, DownloadTaskManager.class.getClassLoader()).asSubclass(DownloadListener.class).getConstructor(new Class[]{Context.class, String[].class}).newInstance(new Object[]{this.context, handlerOptions});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadHandler;
    }

    public DownloadInfo getDownloadInfo(Long id){
        // Overload on a boxed Long that uses findDownloadInfo; a primitive long argument selects
        // getDownloadInfo(long) instead.
        return this.downloadManager.findDownloadInfo(id);
    }
}
