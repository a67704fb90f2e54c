/*
 * Wraps the context in a new ReportTask and hands it to AsyncRunner.postBackground.
 */
package com.melvizo.store.core.report;

import android.content.Context;

import com.melvizo.concurrent.AsyncRunner;

public class ReportScheduler {
    public static void reportAsync(Context appContext) {
        AsyncRunner.postBackground(new ReportTask(appContext));
    }
}
