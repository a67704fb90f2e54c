/*
 * Server-side implementation of the download interface. After the stub unpacks each remote call,
 * this class forwards it to the owning service's task manager, its lock manager, or
 * InstallManager. It keeps no state beyond the service reference and adds only id conversion and
 * logging.
 */
package com.melvizo.download.service;

import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.service.helper.InstallManager;
import com.melvizo.store.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

class DownloadServiceBinder extends DownloadServiceStub {
    final DownloadService service;

    DownloadServiceBinder(DownloadService service) {
        this.service = service;
    }

    @Override
    public DownloadInfo getDownloadInfo(long downloadId) {
        return this.service.taskManager.getDownloadInfo(downloadId);
    }

    @Override
    public List<DownloadInfo> getAllDownloads() {
        return this.service.taskManager.getAllDownloads();
    }

    @Override
    public long createDownload(String uri, String path, String cookie, String handlerClass, String[] handlerOptions) {
        // Returns the id the download manager assigns; handlerClass names a listener class that
        // the task manager instantiates by reflection.
        return this.service.taskManager.createDownload(uri, path, cookie, handlerClass, handlerOptions);
    }

    @Override
    public long createDownloadWithId(long downloadId, String url, String path, String cookie, String handlerClass, String[] handlerOptions) {
        return this.service.taskManager.createDownloadWithId(downloadId, url, path, cookie, handlerClass, handlerOptions);
    }

    @Override
    public boolean deleteDownload(long downloadId) {
        return this.service.taskManager.deleteDownload(downloadId);
    }

    @Override
    public boolean stopDownload(long downloadId) {
        return this.service.taskManager.stopDownload(downloadId);
    }

    @Override
    public List<DownloadInfo> filterDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) {
        return this.service.taskManager.filterDownloads(downloadInfos, handlerClass, handlerOptions);
    }

    @Override
    public List<DownloadInfo> sortDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) {
        return this.service.taskManager.sortDownloads(downloadInfos, handlerClass, handlerOptions);
    }

    @Override
    public void pauseDownloads(List<String> downloadIds) {
        // Ids cross the process boundary as strings and are parsed here with Long.valueOf, so
        // ["12", "7"] becomes [12L, 7L]. A non-numeric entry throws NumberFormatException before
        // the task manager is called, so then no id in the list is paused.
        List<Long> ids = new ArrayList();

        for (String downloadId : downloadIds) {
            ids.add(Long.valueOf(downloadId));
        }

        this.service.taskManager.pauseDownloads(ids);
    }

    @Override
    public void deleteDownloads(List<String> downloadIds) {
        // Same string-to-long conversion as pauseDownloads; the parsed ids then go to the task
        // manager's deleteDownloads.
        List<Long> ids = new ArrayList();

        for (String downloadId : downloadIds) {
            ids.add(Long.valueOf(downloadId));
        }

        this.service.taskManager.deleteDownloads(ids);
    }

    @Override
    public void quit() {
    }

    @Override
    public void lockWithProcess(String processName) {
        Logger.info("download", String.format("[DownloadService] lockWithProcess(%s)", processName));
        // The name goes to the lock manager, and IdleCheckTask checks that manager's isLocked
        // before stopping the service.
        this.service.lockManager.lockWithProcess(processName);
    }

    @Override
    public void lockWithActivity(String activityName) {
        Logger.info("download", String.format("[DownloadService] lockWithActivity(%s)",activityName));
        this.service.lockManager.lockWithActivity(activityName);
    }

    @Override
    public void installApk(String processName, String packageName, String[] filePaths) {
        // Gets the InstallManager through getInstance with the service as argument;
        // DownloadTaskManager.shutdown later calls InstallManager.release.
        InstallManager.getInstance(this.service).install(processName, packageName, filePaths);
    }
}
