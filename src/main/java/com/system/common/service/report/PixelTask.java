/*
 * Runnable queued by AdReporter.reportPixel that issues a GET to a tracking url, passing the
 * shared static device id.
 */
package com.system.common.service.report;

import com.system.common.service.util.HttpApi;

class PixelTask implements Runnable {
    final AdReporter reporter;
    final String url;

    PixelTask(AdReporter reporter, String url) {
        this.reporter = reporter;
        this.url = url;
    }

    @Override
    public void run() {
        HttpApi.sendGet(this.url, AdReporter.deviceId);
    }
}
