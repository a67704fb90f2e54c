/*
 * Handles the outcome of a redirect resolution started by the loading activity. A successful
 * non-empty url is first cached under the activity's redirect url. Then, if the activity is still
 * live, the pending timeout is cancelled and the activity either shows a no-network toast, opens
 * the resolved url, or falls back to the download page, finishing in every case.
 */
package com.melvizo.store.core.utils.details;

import android.text.TextUtils;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;

class ActivityRedirectCallback implements RedirectResultListener {
    final AppDetailsRedirectLoadingActivity activity;

    ActivityRedirectCallback(AppDetailsRedirectLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedirectResult(int result, String url) {
        // A success carrying an empty url is not cached, and below it takes the download-page
        // fallback.
        if (result == RedirectTask.SUCESS && !TextUtils.isEmpty(url)) {
            RedirectCache.getInstance(activity.getApplicationContext()).putRedirect(activity.redirectUrl, url);
        }
        // handler is null before onCreate sets it and after onDestroy clears it, so in that case,
        // or while finishing, the activity only finishes and nothing is launched.
        if (activity.handler != null && !activity.isFinishing()) {
            activity.handler.removeCallbacks(activity.timeoutRunnable);
            if (result == RedirectTask.ERROR_05_NETWORK_ERROR) {
                Toast.makeText(activity.getApplicationContext(), R.string.appcenter_no_network,
                        Toast.LENGTH_LONG).show();
            } else if (result == RedirectTask.SUCESS && !TextUtils.isEmpty(url)) {
                AppLauncher.launch(activity, url, true);
            } else {
                activity.openDownloadPage();
            }
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
