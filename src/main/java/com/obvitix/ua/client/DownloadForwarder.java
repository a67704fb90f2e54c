/*
 * Receives download state changes from the service and posts each non-null one to the
 * DownloadStateNotifier's Handler inside a DownloadStateDispatcher, so DownloadListener methods
 * run on that Handler's thread.
 */
package com.obvitix.ua.client;

import com.obvitix.upgrade.DownloadStateListenerStub;
import com.obvitix.ua.entity.DownloadState;

class DownloadForwarder extends DownloadStateListenerStub {

    final DownloadStateNotifier client;
    DownloadListener listener;


    DownloadForwarder(DownloadStateNotifier client, DownloadListener listener) {
        this.client = client;
        this.listener = listener;
    }


    @Override
    public void onDownloadStateChanged(DownloadState downloadState) {
        // A null state skips the Handler: onFail is called at once on the calling thread, with
        // null passed as its argument.
        if (downloadState == null) {
            if (listener != null) {
                listener.onFail(downloadState);
            }
        } else {
            client.handler.post(new DownloadStateDispatcher(this, downloadState));
        }
    }

}
