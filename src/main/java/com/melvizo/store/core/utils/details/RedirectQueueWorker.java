/*
 * Drains the cache's pending url queue on whichever thread runs it. It takes each url from the
 * front and skips any already in the map. The rest are resolved with RedirectResolver, and results
 * that are non-empty and differ from the url are stored. currentUrl holds the url being processed
 * and is reset to "" after each one.
 */
package com.melvizo.store.core.utils.details;

import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.apps.RedirectResolver;
import com.melvizo.store.common.log.Logger;

import java.util.HashMap;

/**
 * Resolves the pending urls of the cache one by one and stores their redirects.
 */
class RedirectQueueWorker implements Runnable {
    private Context context;
    final RedirectCache cache;

    public RedirectQueueWorker(RedirectCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @Override
    public void run() {
        while (cache.pendingUrls != null && cache.pendingUrls.size() > 0) {
            cache.currentUrl = cache.pendingUrls.remove(0);
            boolean isCurrentUrlExisted = false;
            // Skips a second network resolution for urls already stored, for example through
            // putRedirect.
            if (cache.redirectMap != null && !TextUtils.isEmpty(cache.redirectMap.get(cache.currentUrl))) {
                isCurrentUrlExisted = true;
            }
            if (!isCurrentUrlExisted) {
                String redirectUrl = RedirectResolver.resolve(context, cache.currentUrl);
                if (cache.redirectMap == null) {
                    cache.redirectMap = new HashMap<String, String>();
                }
                Logger.debug("appcenter", "getHttpRedirectUrl(" + cache.pendingUrls.size() + ", " + cache.currentUrl + "------------------->>" + redirectUrl + ")");
                // Applies the same rule as putRedirect: empty results and self-redirects are not
                // stored.
                if (!TextUtils.isEmpty(redirectUrl) && !redirectUrl.equals(cache.currentUrl)) {
                    cache.redirectMap.put(cache.currentUrl, redirectUrl);
                }
            }
            cache.currentUrl = "";
        }
    }
}
