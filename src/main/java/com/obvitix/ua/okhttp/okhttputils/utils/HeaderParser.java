package com.obvitix.ua.okhttp.okhttputils.utils;

import android.text.TextUtils;

import com.obvitix.ua.okhttp.okhttputils.cache.CacheEntity;
import com.obvitix.ua.okhttp.okhttputils.cache.CacheMode;
import com.obvitix.ua.okhttp.okhttputils.model.HttpHeaders;
import com.obvitix.ua.okhttp.okhttputils.request.BaseRequest;

import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.Headers;

public class HeaderParser {

    /** 根据响应头，构建缓存实体类 */
    public static <T> CacheEntity<T> createCacheEntity(Headers rawHeaders, T data, CacheMode cacheMode, String key) {
        long localExpire = 0;
        if (cacheMode == CacheMode.DEFAULT) {//只有默认的缓存模式才去解析头，其他的缓存方式按照自己设定得来
            long headerServeDate = HttpHeaders.getDate(rawHeaders.get("Date"));
            long headerExpires = HttpHeaders.getExpiration(rawHeaders.get("Expires"));
            String headerCacheControl = HttpHeaders.getCacheControl(rawHeaders.get("Cache-Control"), rawHeaders.get("Pragma"));

            if (TextUtils.isEmpty(headerCacheControl) && headerExpires <= 0) {
                //既没有缓存控制头，也没有过期时间，不使用任何缓存
                return null;
            }

            long maxAge = 0;
            if (!TextUtils.isEmpty(headerCacheControl)) {
                StringTokenizer st = new StringTokenizer(headerCacheControl, ",");
                while (st.hasMoreTokens()) {
                    // Tokens are trimmed and lower-cased, and a no-cache or no-store token
                    // anywhere returns null, even after a max-age has been read.
                    String token = st.nextToken().trim().toLowerCase(Locale.getDefault());
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;//以上两个属性，不使用任何缓存
                    } else if (token.startsWith("max-age=")) {
                        try {
                            // "max-age=" is 8 characters, so "max-age=3600" gives 3600; a value
                            // that doesn't parse is printed and leaves maxAge unchanged.
                            maxAge = Long.parseLong(token.substring(8));
                            if (maxAge <= 0) return null;//max-age<=0 去掉缓存
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //有服务器时间则以服务器时间为基准，否则使用本地时间
            long now = headerServeDate > 0 ? headerServeDate : System.currentTimeMillis();
            // For example, a Date header of T ms with max-age=3600 gives localExpire = T +
            // 3,600,000; without a Date header the local clock is used instead of T.
            if (maxAge > 0) {
                localExpire = now + maxAge * 1000;
            } else if (headerExpires >= 0) {
                localExpire = headerExpires;
            }
        } else {
            //非默认的缓存模式，只根据所选的模式来
            localExpire = System.currentTimeMillis();
        }
        HttpHeaders headers = new HttpHeaders();
        // All response headers are kept so that addDefaultHeaders can read ETag and Last-Modified
        // back later; OkHttp's get returns the last value of a repeated name, so only that value
        // is stored.
        for (String name : rawHeaders.names()) {
            headers.put(name, rawHeaders.get(name));
        }
        CacheEntity<T> cacheEntity = new CacheEntity<>();
        cacheEntity.setKey(key);
        cacheEntity.setData(data);
        cacheEntity.setLocalExpire(localExpire);        //数据缓存时间，缓存有效期
        cacheEntity.setResponseHeaders(headers);
        return cacheEntity;
    }

    /** 将缓存的头信息添加到请求头 */
    public static <T> void addDefaultHeaders(BaseRequest request, CacheEntity<T> cacheEntity, CacheMode cacheMode) {
        //add defaultHead
        if (cacheEntity != null && cacheMode == CacheMode.DEFAULT) {
            // Conditional headers are sent only for a cached entry in DEFAULT mode, so the server
            // can tell whether the stored copy is still current.
            HttpHeaders responseHeaders = cacheEntity.getResponseHeaders();
            String eTag = responseHeaders.get("ETag");
            if (eTag != null) request.headers("If-None-Match", eTag);

            //获取到缓存中保存的Last-Modified值如果大于0，则在header中通过If-Modified-Since通知服务器
            // 想要对应的数据
            long lastModified = HttpHeaders.getLastModified(responseHeaders.get("Last-Modified"));
            if (lastModified > 0) request.headers("If-Modified-Since", HttpHeaders.formatMillisToGMT(lastModified));
        }

        //默认添加 Accept-Language
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) request.headers("Accept-Language", acceptLanguage);

        //默认添加 User-Agent
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) request.headers("User-Agent", userAgent);
    }
}
