/*
 * Builds app-level stats events and sends them through the inherited reportEvent,
 * reportPackageEvent and sendPackageEvent, filling their positional string arguments. Each event
 * key string is passed both to codeOf and as the fourth argument. Action integers are translated
 * by ReportBase.actionCode, and the source fields come from the static source held in ReportBase.
 * reportAction turns one call into as many as four uploads.
 */
package com.melvizo.store.core.report;

import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.stats.StatsUploader;
import com.melvizo.store.core.stats.AppStatsManager;

public class AppReport extends ReportBase {

    /**
     * Startup is sent as a generic event with an empty full value.
     */
    public static void reportStartup(Context appContext) {
        reportGeneric(appContext, "");
    }

    public static void reportGeneric(Context appContext, String full) {
        // getNetworkFlag checks the network at call time, giving "1" when a network is available
        // and "0" when not.
        reportEvent(appContext, codeOf("g000"), "", "g000", 1, full, "", "", getNetworkFlag(appContext), "", getSource());
    }

    public static void reportHeartbeat(Context appContext, int action) {
        // Only the mapped action code is filled in; an action outside 0 to 4 sends an empty code.
        reportEvent(appContext, codeOf("h000"), "", "h000", 1, "", actionCode(action), "", "", "", AppReport.getSource());
    }

    public static void reportMessage(Context appContext, int action, String pkgName) {
        reportEvent(appContext, codeOf("m000"), "", "m000", 1, "", actionCode(action), pkgName, "", "", AppReport.getSource());
    }

    public static void reportAction(Context appContext, int action, String pkgName, String url, String referer, String module, int resId, String nameOrDesc, String targetSite) {
        // Only action 1, which actionCode maps to "3", is also counted in AppStatsManager, and
        // that happens before any upload.
        if (1 == action) {
            AppStatsManager.getInstance(appContext).recordAction(appContext, true);
        }

        reportEvent(appContext, codeOf("a000"), referer, "a000", 1, module, actionCode(action), url, AppReport.getSourceValue(), String.valueOf(resId), AppReport.getSource());

        // TextUtils.isEmpty treats null and "" alike, so either one skips the extra upload.
        if (!TextUtils.isEmpty(nameOrDesc)) {
            StatsUploader.reportExtra(appContext, nameOrDesc);
        }

        // The package events need a package name; with an empty pkgName only the a000 event and
        // possibly the extra are sent. The b000 and k001 events carry the same fields, plus
        // targetSite.
        if (!TextUtils.isEmpty(pkgName)) {
            reportPackageEvent(appContext, codeOf("b000"), referer, pkgName, "b000", module, actionCode(action),
                    url, AppReport.getSourceValue(), String.valueOf(resId), AppReport.getSource()
                    , String.valueOf(103), targetSite);

            sendPackageEvent(appContext, codeOf("k001"), referer, pkgName, "k001", module, actionCode(action),
                    url, AppReport.getSourceValue(), String.valueOf(resId), AppReport.getSource()
                    , String.valueOf(103), targetSite);
        }

    }

    /**
     * versionCode is an Integer, so String.valueOf turns a null into the text "null" instead of
     * throwing.
     */
    public static void reportVersion(Context appContext, int action, String full, String pkgName, String appName, Integer versionCode) {
        reportEvent(appContext, codeOf("v000"), pkgName, "v000", 1, appName, actionCode(action), full, AppReport.getSourceValue(), String.valueOf(versionCode), AppReport.getSource());
    }

    public static void reportApkUpdateSuccess(Context appContext) {
        reportEvent(appContext, codeOf("apk_up_succ"), "", "apk_up_succ", 1, "", "", "", "", "", getSource());
    }

    /**
     * Returns 322 for every reason string without reading the argument; synchronized locks on
     * AppReport.class.
     */
    private synchronized static int codeOf(String reason) {
        return 322;
    }



}
