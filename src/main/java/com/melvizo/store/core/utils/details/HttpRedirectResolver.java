/*
 * Resolves a url to its final target by sending GET requests with automatic redirects disabled and
 * following each hop by hand. It follows the Location header of a 3xx response, or a location url
 * scraped from a 200 body. Market links, Play Store hosts and .apk paths end the chain and are
 * returned without a request. resolveRedirect wraps followRedirects for use as a Callable and
 * turns any exception or unresolved chain into null.
 */
package com.melvizo.store.core.utils.details;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Raw Callable: call returns the resolved url string, or null.
 */
public class HttpRedirectResolver implements Callable {
    private static final String TAG = HttpRedirectResolver.class.getSimpleName();
    private String url, userAgent;

    public HttpRedirectResolver(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    public Object call() {
        return resolveRedirect();
    }

    /**
     * Logs and returns the final url. It returns null when followRedirects yields null or throws;
     * exceptions are printed and never rethrown.
     */
    public String resolveRedirect() {
        try {
            String urlString = followRedirects(this.url, this.userAgent);
            if (urlString != null) {
                Log.e(TAG, urlString + ",302跳转成功!");
                return urlString;
            } else {
                Log.e(TAG, "服务器或者网络问题,302跳转失败!");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The HttpGet constructor throws IllegalArgumentException for a url with illegal characters,
     * such as a space or a brace. The fallback re-encodes the query and tries again, and an
     * exception on that retry reaches the caller.
     */
    private static HttpGet buildHttpGet(String url) {
        HttpGet get = null;
        try {
            get = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            get = new HttpGet(encodeQueryParams(url));
        }

        return get;
    }

    public static String encodeQueryParams(String url) {
        int index = url.indexOf("?");
        if (index > 0) {
            String query = url.substring(index + 1);
            String[] params = query.split("&");
            if (null == params || params.length == 0) {
                return url;
            }
            url = url.substring(0, index);

            Uri.Builder builder = Uri.parse(url).buildUpon();

            for (String p : params) {
                int pos = p.indexOf("=");
                if (pos > 0) {
                    String key = p.substring(0, pos);
                    String value = p.substring(pos + 1);
                    try {
                        // If decoding fails, for instance on a stray '%', the raw value is kept
                        // and encoded as it is.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.appendQueryParameter(key, value);
                }
            }

            // Strips literal brace groups; for example, "/p/{id}" becomes "/p/". Appended values
            // are already percent-encoded, so their braces are not touched.
            url = builder.toString().replaceAll("\\{[^\\}]+\\}", "");
        }
        return url;
    }

    /**
     * Follow redirects.
     * <p/>
     * Follows the Location header of a 3xx response, or a location found in the body of a 200 response.
     *
     * @param location  the url to resolve
     * @param userAgent the User-Agent header to send, may be null
     * @return The resolved url, which may be the same as location, or null if it could not be resolved.
     * @throws MalformedURLException
     * @throws IOException if the request fails
     */
    public static String followRedirects(final String location, String userAgent) throws MalformedURLException, IOException {
        String resultUrl = location;
        if (resultUrl.startsWith("market://")) {
            Log.i(TAG, "market开头的地址，不进行302跳转， url = " + resultUrl);
            return resultUrl;
        }

        if (resultUrl.startsWith("/market://")) {
            Log.i(TAG, "/market开头的地址，截取处理，但不进行302跳转， url = " + resultUrl);
            resultUrl = resultUrl.substring(1);
            return resultUrl;
        }
        // An unknown scheme makes this throw MalformedURLException, which resolveRedirect turns
        // into null.
        URL url = new URL(resultUrl);
        // A Play Store host or a path ending in .apk counts as a final target, so no request is
        // made.
        if (url.getHost().contains("play.google.com") || url.getPath().endsWith(".apk")) {
            Log.i(TAG, "包含play.google.com或者以.apk结尾，不进行302跳转， url = " + resultUrl);
            return resultUrl;
        }

        String urlString = null;
        HttpParams httpParameters = new BasicHttpParams();
        // Both the connect timeout and the read timeout are 300000 ms, which is five minutes.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 300000);
        HttpConnectionParams.setSoTimeout(httpParameters, 300000);
        HttpClient client = new DefaultHttpClient(httpParameters);
        // Turns off HttpClient's own redirect handling so that 3xx responses reach the branch
        // below.
        client.getParams().setParameter("http.protocol.handle-redirects", false);
        HttpGet get = buildHttpGet(resultUrl);
        if (userAgent != null && userAgent.length() > 0) {
            get.setHeader("User-Agent", userAgent);
        }
        HttpResponse response = client.execute(get);
        int code = response.getStatusLine().getStatusCode();
        if (300 < code && code < 400) { // 302
            // If no Location header is present, the result stays null.
            resultUrl = null;
            Header[] headers = response.getAllHeaders();
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Location")) {
                    urlString = header.getValue();
                    // Market locations recurse only so that a leading slash is trimmed; no further
                    // request is made for them.
                    if (urlString.startsWith("market://") || urlString.startsWith("/market://")) {
                        resultUrl = followRedirects(urlString, userAgent);
                    } else {
                        if (!urlString.startsWith("http")) {
                            String port = "";
                            if (url.getPort() > 0) {
                                port = ":" + url.getPort();
                            }

                            if (port.length() > 1) {
                                urlString = url.getProtocol() + "://"
                                        + url.getHost() + port + urlString;
                            } else {
                                urlString = url.getProtocol() + "://"
                                        + url.getHost() + urlString;
                            }
                        }
                        // Each hop is a new request. Recursion ends only at a terminal url, a
                        // status other than 3xx or 200, or an exception.
                        resultUrl = followRedirects(urlString, userAgent);
                    }
                    // Only the first Location header is used.
                    break;
                }
            }
        } else if (code == 200) {
            String html = EntityUtils.toString(response.getEntity(), "utf-8");
            Pattern pattern = Pattern.compile("location.+?[^'\"]?(http[^'\"\\s]+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(html);
            if (matcher.find()) {
                resultUrl = followRedirects(matcher.group(1), userAgent);
            } else {
                // A market url is searched for only when no http url follows a location keyword.
                pattern = Pattern.compile("location.+?[^'\"]?(market[^'\"\\s]+)", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(html);
                if (matcher.find()) {
                    resultUrl = followRedirects(matcher.group(1), userAgent);
                } else {
                    // A 200 page that names no location gives null rather than its own url, so a
                    // chain ending on a plain page resolves to null.
                    resultUrl = null;
                }
            }
        } else {
            // Any other status, including 300, 4xx and 5xx, gives null.
            resultUrl = null;
        }

        return resultUrl;
    }
}
