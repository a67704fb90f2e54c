/*
 * Stand-in for the HTTP utility library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): request and response headers, and the parsing of HTTP dates.
 */
package com.obvitix.ua.okhttp.okhttputils.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public String get(String key) {
        return headers.get(key);
    }

    public Set<Map.Entry<String, String>> entries() {
        return headers.entrySet();
    }

    private static SimpleDateFormat gmtFormat() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** An HTTP date in milliseconds, or 0 when absent or unreadable. */
    public static long getDate(String value) {
        try {
            return value == null ? 0 : gmtFormat().parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Expires: "-1" and unreadable values mean already expired (-1). */
    public static long getExpiration(String value) {
        long date = getDate(value);
        return date > 0 ? date : (value == null ? 0 : -1);
    }

    public static long getLastModified(String value) {
        return getDate(value);
    }

    /** Cache-Control, or Pragma when there is none. */
    public static String getCacheControl(String cacheControl, String pragma) {
        return cacheControl != null ? cacheControl : pragma;
    }

    public static String formatMillisToGMT(long millis) {
        return gmtFormat().format(new Date(millis));
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
