/*
 * Sends upgrade events. The caller's package name is passed to codeOf and as the key argument, so
 * the code lookup uses whatever string the caller gives. codeOf shares ReportBase's codes map and
 * fills it on first use with the base entries plus the upgrade keys.
 */
package com.melvizo.store.core.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class UpgradeReport extends ReportBase {

    public static void reportUpgradeMessage(Context appContext, String pkg) {
        // Delegates to AppReport.reportMessage with action 4, which actionCode turns into "5", the
        // same literal the other methods here pass directly.
        AppReport.reportMessage(appContext, 4, pkg);
    }

    public static void reportUpgradeWithUrl(Context appContext, String urlWebSafe, String pkg, String src, String url) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, src, "5", url, "", "", getSource());
        // The follow-up package event passes urlWebSafe as both the third and fourth arguments,
        // and is skipped when urlWebSafe is empty.
        if (!TextUtils.isEmpty(urlWebSafe)) {
            reportPackageEvent(appContext, codeOf("up_001"), urlWebSafe, urlWebSafe, "up_001", src, "5", url, "", "", getSource(),
                    String.valueOf(103), "");
        }
    }

    public static void reportUpgradeState(Context appContext, String urlWebSafe, String pkg, String errMsg) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, "", "5", errMsg, "", "", getSource());
        if (!TextUtils.isEmpty(urlWebSafe)) {
            // reportShortEvent takes fewer fields; errMsg goes right after the key.
            reportShortEvent(appContext, codeOf("u001"), urlWebSafe, urlWebSafe, "u001", errMsg, "", getSource(),
                    String.valueOf(103));
        }
    }

    public static void reportUpgradeAccept(Context appContext, String urlWebSafe, String pkg, String src, String url) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, src, "", url, "", "", getSource());
    }


    private synchronized static int codeOf(String reason) {
        // This block runs only while the map is null, so if WebPageReport.codeOf built the map
        // first, these upgrade keys are never added, and the reverse holds too.
        if (codes == null) {
            initCodes();
            if (codes == null) {
                codes = new HashMap<>();
            }

            codes.put("up_000", 322);
            codes.put("up_001", 322);
            codes.put("up_ign", 322);
            codes.put("up_go", 322);
            codes.put("up_accp", 322);

            codes.put("u000", 322);
            codes.put("u001", 322);
        }
        // A key not in the map falls back to 322, and every stored value is also 322, so each call
        // returns 322.
        Integer court = codes.get(reason);
        if (court == null) {
            court = 322;
        }
        return court;
    }

}
