/*
 * onReceive calls notifyQuit on the service it was built with, whatever intent arrives. The
 * actions that reach it depend on how it is registered.
 */
package com.melvizo.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the download service on com.zz.download.service.action.stop.
 */
class StopReceiver extends BroadcastReceiver {
    final DownloadService service;

    StopReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.notifyQuit();
    }
}
