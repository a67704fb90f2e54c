/*
 * Adapts download manager events for the remote DownloadStateListener. Every forwarded progress,
 * finish and error event becomes a DownloadState sent through onDownloadStateChanged. A
 * RemoteException from the client is printed and swallowed, so the download itself goes on.
 */
package com.obvitix.ua.service;

import android.os.RemoteException;

import com.obvitix.upgrade.DownloadStateListener;
import com.obvitix.ua.entity.DownloadState;
import com.obvitix.ua.okhttp.okhttpserver.download.DownloadInfo;
import com.obvitix.ua.okhttp.okhttpserver.listener.DownloadListener;

class DownloadStateForwarder extends DownloadListener {

    final UpgradeBinder stub;
    final DownloadStateListener callback;
    DownloadStateForwarder(UpgradeBinder stub, DownloadStateListener listener){
        super();
        this.stub = stub;
        this.callback = listener;
    }
    @Override
    public void onProgress(DownloadInfo progress) {
        // Progress events whose state is 5 are not forwarded; all other states are.
        if(progress.getState() != 5){
            try {
            callback.onDownloadStateChanged(new DownloadState(progress));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish(DownloadInfo progress) {
        try {
        callback.onDownloadStateChanged(new DownloadState(progress));
    } catch (RemoteException e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onError(DownloadInfo progress, String errmsg, Exception e) {
        // The error state starts from the DownloadInfo's own state. Four known message texts
        // replace it with 6, 7, 8 or 9, and any other message, or null, forwards it unchanged.
        DownloadState state = new DownloadState(progress);
        if(errmsg != null){
            if(errmsg.equals("断点文件异常，需要删除后重新下载")){
                state.setState(6);
            }else if(errmsg.equals("没有找到已存在的断点文件")){
                state.setState(7);
            }else if(errmsg.equals("网络异常")){
                state.setState(8);
            }else if(errmsg.equals("文件读写异常")){
                state.setState(9);
            }
        }
        try {
            callback.onDownloadStateChanged(state);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }
}
