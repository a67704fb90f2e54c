/*
 * Wraps AdHttpClient for the ad server calls; each joins the base url with a path suffix and sends
 * a string, a file or a GET. requestLoad, requestLoadLegacy, collect and sendGet enqueue and
 * return at once, with results going to a callback. reportAdFinish and uploadFile call execute and
 * block the calling thread, printing any IOException.
 */
package com.system.common.service.util;

import com.system.common.service.http.AdHttpClient;
import com.system.common.service.http.callback.HttpCallback;

import java.io.File;
import java.io.IOException;

public class HttpApi {

    // 请求加载广告
    public static void requestLoad(String params, String url, String userAgent, HttpCallback callback) {
        // The suffix is appended with no separator, so the base url has to end in "/" to give
        // "<base>/load/1003".
        AdHttpClient.postString()
                .addHeader("User-Agent", userAgent)
                .url(url + "load/1003")
                .content(params)
                .build()
                .enqueue(callback);
    }

    // 向服务器上报收集的数据
    public static void collect(String params, String url, String userAgent, HttpCallback callback) {
        AdHttpClient.postString()
                .addHeader("User-Agent", userAgent)
                .url(url + "collect")
                .content(params)
                .build()
                .enqueue(callback);
    }

    // 向服务器上报广告结束事件
    public static void reportAdFinish(String params, String url, String userAgent) {
        // Blocks until the response arrives. The response is ignored, and only IOException is
        // caught.
        try {
            AdHttpClient.postString()
                    .addHeader("User-Agent", userAgent)
                    .url(url + "adfinish")
                    .content(params)
                    .build().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 上传文件
    public static void uploadFile(File file, String url) {
        try {
            AdHttpClient.postFile()
                    .url(url + "fileUpload")
                    .file(file)
                    .build()
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The url is used as given, with no suffix; ImpResponseCallback only logs the response.
     */
    public static void sendGet(String url, String user_agent) {
        try {
            AdHttpClient.get()
                    .addHeader("User-Agent", user_agent)
                    .url(url)
                    .build()
                    .enqueue(new ImpResponseCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request as requestLoad, sent to load/1002 instead of load/1003.
     */
    public static void requestLoadLegacy(String params, String url, String userAgent, HttpCallback callback) {
        AdHttpClient.postString()
                .addHeader("User-Agent", userAgent)
                .url(url + "load/1002")
                .content(params)
                .build()
                .enqueue(callback);
    }

}
