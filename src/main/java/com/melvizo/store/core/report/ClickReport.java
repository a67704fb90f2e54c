/*
 * Sends click and notice events through ReportBase.reportEvent; CardExposureTracker calls
 * reportNotice for each card exposure, with the module id in the appName position.
 */
package com.melvizo.store.core.report;

import android.content.Context;

public class ClickReport extends ReportBase {

    public static void reportNotice(Context appContext, int action, String appName, String editor, String resType) {
        reportEvent(appContext, codeOf("n000"), resType, "n000", 1, editor, actionCode(action), appName, "", "", AppReport.getSource());
    }

    public static void reportBrowseClick(Context appContext, int action, String appName, String editor, Integer resId) {
        reportEvent(appContext, codeOf("c000_br"), "", "c000_br", 1, editor, actionCode(action), appName, getSourceValue(), String.valueOf(resId), AppReport.getSource());
    }

    /**
     * Returns 322 whatever reason string is given.
     */
    private synchronized static int codeOf(String reason) {

        return 322;
    }
}
