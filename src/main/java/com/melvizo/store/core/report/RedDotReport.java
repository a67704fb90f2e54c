/*
 * Sends side-slide, red-dot shown and red-dot lost events with fixed keys and the shared source.
 */
package com.melvizo.store.core.report;

import android.content.Context;

public class RedDotReport extends ReportBase {

    public static void reportSideSlide(Context appContext) {
        // The literal "5" sits in the argument that other reporters fill from actionCode, which
        // maps action 4 to "5".
        reportEvent(appContext, codeOf("side_sli"), "", "side_sli", 1, "", "5", "", "", "", getSource());
    }

    public static void reportRedDotDisplayed(Context appContext) {
        reportEvent(appContext, codeOf("red_dot_dis"), "", "red_dot_dis", 1, "", "", "", "", "", getSource());
    }

    public static void reportRedDotLost(Context appContext) {
        reportEvent(appContext, codeOf("red_dot_lost"), "", "red_dot_lost", 1, "", "", "", "", "", getSource());

    }

    /**
     * Returns 322 for any key.
     */
    private synchronized static int codeOf(String reason) {
        return 322;
    }
}
