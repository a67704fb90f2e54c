/*
 * Runnable that builds the AppUsageMonitor off the main thread and stores it in the service's
 * package-visible appStore field.
 */
package com.melvizo.store.core.service;

import com.melvizo.store.common.apps.AppUsageMonitor;

class AppCenterInitTask implements Runnable {

    final AppCenterService service;

    AppCenterInitTask(AppCenterService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.appStore = new AppUsageMonitor(service.getApplicationContext());
    }
}
