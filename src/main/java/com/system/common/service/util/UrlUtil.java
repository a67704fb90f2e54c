/*
 * Rewrites ad URLs before use: formatUrl hands AdReporter's collected device map and the URL to
 * SecurityUtil.replaceNetUrl, and buildClickUrl then stamps the current time into the result.
 */
package com.system.common.service.util;

import android.content.Context;

import com.obvitix.advert.sdk.util.SecurityUtil;
import com.system.common.service.info.AdReporter;

/**
 * Fills the device placeholders ({mac}, {imei}, {andid}, {gid}) of ad URLs.
 */
public class UrlUtil {

    public static String formatUrl(Context context, String url) {
        // A null URL gives null, and buildClickUrl passes that null through instead of calling
        // replace on it.
        if (url == null) {
            return null;
        }
        return SecurityUtil.replaceNetUrl(AdReporter.getInstance(context).collectDeviceMap(), url);
    }

    /**
     * A click URL also gets the click time in place of $TS.
     */
    public static String buildClickUrl(Context context, String url) {
        String formatted = formatUrl(context, url);
        // Every $TS is replaced, so a URL ending in t=$TS ends in t= followed by the current epoch
        // milliseconds.
        return formatted == null ? null : formatted.replace("$TS", String.valueOf(System.currentTimeMillis()));
    }
}
