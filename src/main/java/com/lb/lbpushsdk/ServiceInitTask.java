/*
 * Background task that loads the controller's show info and then dumps it, returning true when
 * both calls finish.
 */
package com.lb.lbpushsdk;

import android.os.AsyncTask;

class ServiceInitTask extends AsyncTask {

    final NotificationController manager;

    ServiceInitTask(NotificationController notificationcontroller) {
        manager = notificationcontroller;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        manager.loadShowInfo();
        manager.dumpShowInfo();
        return Boolean.valueOf(true);
    }
}
