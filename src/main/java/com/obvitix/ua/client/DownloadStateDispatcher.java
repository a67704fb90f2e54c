/*
 * Runs on the notifier's Handler and turns one DownloadState code into DownloadListener calls.
 */
package com.obvitix.ua.client;

import com.obvitix.ua.entity.DownloadState;

class DownloadStateDispatcher implements Runnable {

    final DownloadForwarder forwarder;
    final DownloadState state;

    DownloadStateDispatcher(DownloadForwarder forwarder, DownloadState state) {
        this.forwarder = forwarder;
        this.state = state;
    }

    @Override
    public void run() {
        int status = state.getState();
        // For example, code 2 gives only onUpdate, code 4 gives onUpdate and then onFinish, and
        // code 5 gives onFail. Any other code is ignored.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // The listener is not null-checked here, so a non-null state needs a non-null
                // listener passed to download.
                forwarder.listener.onUpdate(state);
                // 4 means the download has finished
                if (status == 4) {
                    forwarder.listener.onFinish(state);
                }
                break;
            case 5:
                forwarder.listener.onFail(state);
                break;
        }
    }
}
