/*
 * Declares the contract shared by DownloadServiceStub on the service side and DownloadServiceProxy
 * on the client side; any method can throw RemoteException when the binder call fails. The method
 * set must stay in step with the transaction codes both classes assign by hand. Adding or
 * reordering a method here does not change that numbering.
 */
package com.melvizo.download.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.melvizo.download.manager.DownloadInfo;

import java.util.List;

public interface IDownloadService extends IInterface {
    DownloadInfo getDownloadInfo(long downloadId) throws RemoteException;

    List<DownloadInfo> getAllDownloads() throws RemoteException;

    long createDownload(String uri, String path, String cookie, String handlerClass, String[] handlerOptions) throws RemoteException;

    long createDownloadWithId(long downloadId, String url, String path, String cookie, String handlerClass, String[] handlerOptions) throws RemoteException;

    boolean deleteDownload(long downloadId) throws RemoteException;

    boolean stopDownload(long downloadId) throws RemoteException;

    List<DownloadInfo> filterDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) throws RemoteException;

    List<DownloadInfo> sortDownloads(List<DownloadInfo> downloadInfos, String handlerClass, String[] handlerOptions) throws RemoteException;

    /**
     * Ids are strings here; the service side parses them with Long.valueOf.
     */
    void pauseDownloads(List<String> downloadIds) throws RemoteException;

    void deleteDownloads(List<String> downloadIds) throws RemoteException;

    void quit() throws RemoteException;

    void lockWithProcess(String processName) throws RemoteException;

    void lockWithActivity(String activityName) throws RemoteException;

    void installApk(String processName, String packageName, String[] filePaths) throws RemoteException;
}
