/*
 * Every request builds its URL as the stored server base plus a fixed path, adds query values
 * through HttpRequest.param, and hands the answer to the caller's HttpCallback. Reading the answer
 * is left to the callers, who can use getResultCode for the envelope.
 */
package com.melvizo.store.core.api;

import android.content.Context;

import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;

import org.json.JSONObject;

/**
 * Builds and sends the store's requests, and reads the result envelope
 * {"result":{"status":1,"errorcode":..,"msg":..}, ...} of their answers. The store's address is
 * the setting {@link #PREF_SERVER_URL}.
 */
public class ApiResponseParser {

    /** Preferences file and key that hold the store server's base URL. */
    public static final String PREFS = "appcenter_server";
    public static final String PREF_SERVER_URL = "store_server_url";

    public static String getServerUrl(Context context) {
        // An unset server gives an empty base, so requests go to the bare path, such as "/search".
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_SERVER_URL, "");
    }

    public static HttpRequest request(Context context, String path) {
        // Paths are joined without any slash handling: a path must start with "/" and the stored
        // URL must not end with one, or the URL gets a missing or doubled slash.
        return new HttpRequest(getServerUrl(context) + path);
    }

    /** The envelope's status (1 = success), or -1 when there is no envelope. */
    public static int getResultCode(JSONObject object) {
        JSONObject result = object == null ? null : object.optJSONObject("result");
        // A missing envelope and a missing status both give -1: {"result":{}} gives -1, and
        // {"result":{"status":1}} gives 1.
        return result == null ? -1 : result.optInt("status", -1);
    }

    /** Hot words: {"datas":{"inputList":[..],"hotCateListJson":[..]}}. */
    public static void requestHotWords(Context context, HttpCallback callback) {
        request(context, "/hotwords").execute(callback);
    }

    /** One page of search results: {"datas":{"totalNum","pageid","pages","searchList":[..]}}. */
    public static void requestSearch(Context context, String keyword, int type, int page, HttpCallback callback) {
        request(context, "/search").param("keyword", keyword).param("type", type).param("page", page)
                .execute(callback);
    }

    /** One page of a rank or category list: {"trendings":[..]}; no "trendings" past the last page. */
    public static void loadTrendingPage(Context context, int moduleId, int page, HttpCallback callback) {
        request(context, "/trendings").param("moduleId", moduleId).param("page", page).execute(callback);
    }

    /** One page of wallpapers: {"types":{"64545":{"appdata":[..]}}}. */
    public static void requestWallpapers(Context context, int page, HttpCallback callback) {
        request(context, "/wallpapers").param("page", page).execute(callback);
    }

    /** The store's own newest version: {"datas":{"version_self","downurl_self","apk_key_prefix"}}. */
    public static void requestSelfUpdate(Context context, HttpCallback callback) {
        request(context, "/selfupdate").execute(callback);
    }

    public void sendWallpaperReport(Context context, String email, int mapId, String content, HttpCallback callback) {
        // Sent as a POST; unlike the other requests, this one is called on an instance of the
        // class.
        request(context, "/wallpaper/report").param("email", email).param("mapid", mapId)
                .param("content", content).post().execute(callback);
    }
}
