/*
 * Each method sends one fixed notification event with empty detail fields. The same key string is
 * passed to codeOf and as the fourth reportEvent argument, followed by the current shared source.
 * No method takes anything beyond the context, so these events carry only their key and the
 * source.
 */
package com.melvizo.store.core.report;

import android.content.Context;

public class NotificationReport extends ReportBase {

    public static void reportFirstNotice(Context appContext) {
        reportEvent(appContext, codeOf("f000_nb_iu"), "", "f000_nb_iu", 1, "", "", "", "", "", getSource());
    }

    public static void reportCompleteNotice(Context appContext) {
        reportEvent(appContext, codeOf("c000_nb_iu"), "", "c000_nb_iu", 1, "", "", "", "", "", getSource());

    }

    public static void reportUpdateNotification(Context appContext) {
        reportEvent(appContext, codeOf("noti_bu_update"), "", "noti_bu_update", 1, "", "", "", "", "", getSource());
    }

    public static void reportIgnoreNotification(Context appContext) {
        reportEvent(appContext, codeOf("noti_bu_ignore"), "", "noti_bu_ignore", 1, "", "", "", "", "", getSource());
    }

    public static void reportNotificationCleared(Context appContext) {
        reportEvent(appContext, codeOf("noti_clear"), "", "noti_clear", 1, "", "", "", "", "", getSource());
    }

    /**
     * Returns 322 regardless of the key.
     */
    private synchronized static int codeOf(String reason) {
        return 322;
    }
}
