/*
 * Receives a RedirectTask result code together with a url.
 */
package com.melvizo.store.core.utils.details;

public interface RedirectResultListener {
    void onRedirectResult(int result, String url);
}
