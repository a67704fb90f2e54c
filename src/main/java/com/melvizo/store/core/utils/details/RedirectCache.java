/*
 * Process-wide map from origin urls to resolved redirect urls, created on the first getInstance
 * call. The redirect callbacks store results with putRedirect, and DetailsNavigator reads them to
 * skip the network wait. pendingUrls and currentUrl are shared with RedirectQueueWorker, which
 * drains the queue into the same map.
 */
package com.melvizo.store.core.utils.details;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedirectCache {
    private static RedirectCache instance;
    Map<String, String> redirectMap;
    volatile List<String> pendingUrls;
    String currentUrl;

    private RedirectQueueWorker worker;

    private RedirectCache(Context context) {
        worker = new RedirectQueueWorker(this, context);
    }


    /**
     * Only the context passed on the first call reaches the worker; later contexts are ignored.
     */
    public static RedirectCache getInstance(Context context) {
        if (instance == null) {
            instance = new RedirectCache(context);
        }
        return instance;
    }

    private void removePending(String url) {
        if (!TextUtils.isEmpty(url) && pendingUrls != null && pendingUrls.contains(url)) {
            pendingUrls.remove(url);
        }
    }

    public String getRedirect(String url) {
        return redirectMap != null ? redirectMap.get(url) : null;
    }

    public void putRedirect(String originUrl, String redirectUrl) {
        // Ignores empty urls and self-redirects, so neither writer ever maps a url to itself.
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(redirectUrl) || originUrl.equals(redirectUrl)) {
            return;
        }
        // Storing a result also drops the url from the pending queue, so the worker does not
        // resolve it again.
        removePending(originUrl);
        if (redirectMap == null) {
            redirectMap = new HashMap<String, String>();
        }
        redirectMap.put(originUrl, redirectUrl);
    }
}
