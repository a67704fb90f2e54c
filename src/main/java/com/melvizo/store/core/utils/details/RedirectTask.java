/*
 * Resolves a url off the main thread and reports to a RedirectResultListener. startRedirect checks
 * the network first, then either runs the task or reports ERROR_05_NETWORK_ERROR synchronously
 * with the input url. onPostExecute maps an empty result to NO_RESOLVE and anything else to SUCESS
 * with the resolved url.
 */
package com.melvizo.store.core.utils.details;

import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.apps.RedirectResolver;
import com.melvizo.store.common.task.AppCenterAsyncTask;

public class RedirectTask extends AppCenterAsyncTask<Integer, String, String> {
    /**
     * Result codes passed as the listener's first argument.
     */
    public static final int SUCESS = 16;
    public static final int NO_RESOLVE = 17;
    public static final int ERROR_05_NETWORK_ERROR = 18;

    private String url;
    private RedirectResultListener callback;

    public RedirectTask(String url, RedirectResultListener callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... arg0) {
        // Overwrites url, so on NO_RESOLVE the listener receives this empty result rather than the
        // original url.
        url = RedirectResolver.resolve(null, url);
        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (callback != null) {
            if (TextUtils.isEmpty(result)) {
                callback.onRedirectResult(NO_RESOLVE, url);
            } else {
                callback.onRedirectResult(SUCESS, result);
            }
        }
    }

    /**
     * Returns whether the network was available, and callers close their UI on false. When
     * offline, the callback has already run by the time this returns.
     */
    public static boolean startRedirect(Context context, String redirectUrl, RedirectResultListener callback) {
        boolean networkOn = NetworkUtils.isNetworkAvailable(context);
        if (networkOn) {
            new RedirectTask(redirectUrl, callback).execute(0);
        } else {
            if (callback != null) {
                callback.onRedirectResult(ERROR_05_NETWORK_ERROR, redirectUrl);
            }
        }
        return networkOn;
    }
}
