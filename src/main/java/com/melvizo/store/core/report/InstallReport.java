/*
 * Sends install events with the code 324 from codeValue, where the other reporters here use 322.
 * Every method here passes getSourceValue as the sixth reportEvent argument and places its own
 * arguments in the slots around it. reportFull may add an extra upload and two package events.
 */
package com.melvizo.store.core.report;

import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.stats.StatsUploader;

public class InstallReport extends ReportBase {

    public static void reportSimple(Context appContext, String moduleId) {
        // moduleId goes in the fourth argument, the slot that other reporters fill with event keys
        // such as "a000".
        reportEvent(appContext, codeValue(), "", moduleId, 1, getSourceValue(), "", "", "", "", getSource());
    }

    public static void reportPair(Context appContext, String urlWebSafe, String name) {
        reportEvent(appContext, codeValue(), urlWebSafe, name, 1, getSourceValue(), "", "", "", "", getSource());
    }

    public static void reportWithCount(Context appContext, String urlWebSafe, String pkg, String src, String name, Integer resId) {
        // A null resId becomes an empty string rather than "null".
        reportEvent(appContext, codeValue(), urlWebSafe, pkg, 1, getSourceValue(), "", src, name, resId == null ? "" : String.valueOf(resId), getSource());
    }

    public static void reportFull(Context appContext, String urlWebSafe, String pkg, String moduleId, String editor, String resType, int resId, String appBid, String name) {
        // Here resId is a primitive int, so it always becomes a number string.
        reportEvent(appContext, codeValue(), urlWebSafe, moduleId, 1, getSourceValue(), "", editor, resType, String.valueOf(resId), getSource());
        if (!TextUtils.isEmpty(appBid)) {
            StatsUploader.reportExtra(appContext, appBid);
        }

        // The package events depend on urlWebSafe being non-empty, not on pkg, unlike
        // AppReport.reportAction, which checks the package name.
        if (!TextUtils.isEmpty(urlWebSafe)) {
            reportPackageEvent(appContext, codeValue(), urlWebSafe, pkg, "b000", getSourceValue(), "", editor, resType, String.valueOf(resId), getSource(),
                    String.valueOf(103), name);

            sendPackageEvent(appContext, codeValue(), urlWebSafe, pkg, "k001", getSourceValue(), "", editor, resType, String.valueOf(resId), getSource(),
                    String.valueOf(103), name);
        }
    }

    /**
     * Fixed at 324 regardless of the event.
     */
    private synchronized static int codeValue() {
        return 324;
    }

}
