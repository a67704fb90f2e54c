/*
 * Sends a single "sus_bu" event through StatsUploader.reportEvent, with empty detail fields and
 * the shared source.
 */
package com.melvizo.store.core.report;

import android.content.Context;

import com.melvizo.store.common.stats.StatsUploader;

public class SuspendBubbleReport extends ReportBase {

    public static void reportSuspendBubble(Context appContext) {
        StatsUploader.reportEvent(appContext, codeOf("sus_bu"), "", "sus_bu", 1, "", "", "", "", "", getSource());
    }

    /**
     * Returns 322 for any key.
     */
    private synchronized static int codeOf(String reason) {
        return 322;
    }

}
