/*
 * Runnable queued by AdReporter.submitReport that calls postJson on the pool thread with the
 * stored string, which postJson treats as a url.
 */
package com.system.common.service.report;

class PostJsonTask implements Runnable {
    final AdReporter reporter;
    final String json;


    PostJsonTask(AdReporter reporter, String json) {
        this.reporter = reporter;
        this.json = json;
    }

    @Override
    public void run() {
        reporter.postJson(json);
    }
}
