/*
 * Sends web page events, each using pkg as both the codeOf key and the fourth reportEvent
 * argument. The methods differ in where src and targetSite go: A and E put src in the eighth
 * argument, while B, C and D put src in the sixth and targetSite in the eighth. F puts pkg1 in the
 * seventh, where other reporters place an actionCode result. Codes come from the same shared-map
 * logic as UpgradeReport.
 */
package com.melvizo.store.core.report;

import android.content.Context;

import java.util.HashMap;

public class WebPageReport extends ReportBase {

    public static void reportWebA(Context appContext, String urlWebSafe, String pkg, String src) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, "", "", src, "", "", getSource());
    }

    /**
     * B, C and D have identical bodies.
     */
    public static void reportWebB(Context appContext, String urlWebSafe, String pkg, String src, String targetSite) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, src, "", targetSite, "", "", getSource());
    }

    public static void reportWebC(Context appContext, String urlWebSafe, String pkg, String src, String targetSite) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, src, "", targetSite, "", "", getSource());
    }

    public static void reportWebD(Context appContext, String urlWebSafe, String pkg, String src, String targetSite) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, src, "", targetSite, "", "", getSource());
    }

    public static void reportWebE(Context appContext, String urlWebSafe, String pkg, String src) {
        reportEvent(appContext, codeOf(pkg), urlWebSafe, pkg, 1, "", "", src, "", "", getSource());
    }

        /**
         * The third argument is always empty here, where the other methods pass urlWebSafe.
         */
        public static void reportWebF(Context appContext, String pkg, String pkg1, String s) {
            reportEvent(appContext, codeOf(pkg), "", pkg, 1, "", pkg1, s, "", "", getSource());
        }

    private synchronized static int codeOf(String reason) {
        // The same first-use fill of the shared map as UpgradeReport.codeOf; whichever class runs
        // first decides which extra keys exist.
        if (codes == null) {
            initCodes();
            if (codes == null) {
                codes = new HashMap<>();
            }

            codes.put("c000", 322);
            codes.put("a000_wp", 322);
            codes.put("a001_wp", 322);

            codes.put("i000", 322);
            codes.put("w000", 322);

            codes.put("go_wp", 322);
        }
        // Missing keys default to 322, and every stored value is 322, so each call returns 322.
        Integer court = codes.get(reason);
        if (court == null) {
            court = 322;
        }
        return court;
    }

}
