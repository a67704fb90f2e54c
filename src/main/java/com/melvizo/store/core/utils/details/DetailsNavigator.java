/*
 * Chooses how to open an app's details page. An H5 ad goes to H5AdActivity. An ad with an origin
 * url, opened from an Activity while online, uses a cached redirect or otherwise shows a
 * RedirectDialog that resolves one. Everything else launches the detail url directly. A missing or
 * literal "null" detail url is first replaced with a market details link built from the package
 * name.
 */
package com.melvizo.store.core.utils.details;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.utils.details.h5.H5AdActivity;

public class DetailsNavigator {

    /**
     * Opens the details page of an app, resolving the redirect of originUrl first where needed.
     *
     * @return false if there is no context or nothing to open
     */
    public static boolean gotoAppDetails(Context context, String packageName, String originUrl, String detailUrl, int isAd, boolean isH5Ad, boolean finishCurrent) {
        // Returns false only for a null context or when all three strings are empty; for example,
        // an origin url alone still proceeds.
        if (context == null || (
                TextUtils.isEmpty(originUrl) && TextUtils.isEmpty(detailUrl) && TextUtils.isEmpty(packageName)
        )) {
            return false;
        }
        if(TextUtils.isEmpty(detailUrl) || "null".equals(detailUrl)) {
            detailUrl = "market://details?id=" + packageName;
        }

        Logger.debug("AppCenter", "gotoAppDetails(" + originUrl + ", " + detailUrl + ", " + isAd + ")  isH5Ad: " + isH5Ad);
        if (isH5Ad && !TextUtils.isEmpty(originUrl)){
            H5AdActivity.start(context,originUrl);
        } else if (!TextUtils.isEmpty(originUrl) && isDialogType(isAd) && NetworkUtils.isNetworkAvailable(context) && context instanceof Activity) {
            String redirectUrl = RedirectCache.getInstance(context.getApplicationContext()).getRedirect(originUrl);
            Logger.debug("AppCenter", "gotoAppDetails(" + originUrl + ", " + detailUrl + ", " + redirectUrl + ")");
            // A cached redirect skips the dialog and its network wait.
            if (!TextUtils.isEmpty(redirectUrl)) { // 跳转页面
                AppLauncher.launch(context, redirectUrl, finishCurrent);
            } else {
                // The dialog resolves originUrl itself when shown, and it falls back to detailUrl
                // on failure or timeout.
                RedirectDialog dialog = new RedirectDialog(context);
                dialog.setDetailUrl(detailUrl);
                dialog.setOriginalUrl(originUrl);
                dialog.finishCurrent = finishCurrent;
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            AppLauncher.launch(context, detailUrl, finishCurrent);
        }
        return true;
    }

    /**
     * An ad (isAd 1) is the only kind that selects the dialog.
     */
    private static boolean isDialogType(int type) {
        // Any other isAd value, such as 0 or 2, leads to a direct launch.
        if (type == 1) {
            return true;
        } else {
            return false;
        }
    }
}
