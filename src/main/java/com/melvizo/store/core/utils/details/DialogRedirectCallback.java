/*
 * Dialog counterpart of ActivityRedirectCallback. It caches a successful redirect under the
 * dialog's original url. Then, unless the dialog has already detached, it cancels the timeout and
 * either shows a no-network toast, launches the resolved url with the caller's finishCurrent, or
 * opens the detail url, dismissing the dialog afterwards.
 */
package com.melvizo.store.core.utils.details;

import android.text.TextUtils;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.log.Logger;

class DialogRedirectCallback implements RedirectResultListener {
    final RedirectDialog dialog;

    DialogRedirectCallback(RedirectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRedirectResult(int result, String url) {
        Logger.debug("appcenter", "AppDetailsRedirectLoadingDialog.executeTaskComplete(" + result + ", "
                + dialog.originalUrl + ", " + url + "," + dialog.detailUrl + ")");
        if (result == RedirectTask.SUCESS && !TextUtils.isEmpty(url)) {
            RedirectCache.getInstance(dialog.context).putRedirect(dialog.originalUrl, url);
        }
        // handler is cleared in onDetachedFromWindow, so a result arriving after dismissal only
        // dismisses again and launches nothing.
        if (dialog.handler == null) {
            dialog.dismiss();
        } else {
            dialog.handler.removeCallbacks(dialog.timeoutRunnable);

            if (result == RedirectTask.ERROR_05_NETWORK_ERROR) {
                Toast.makeText(dialog.context, R.string.appcenter_no_network,
                        Toast.LENGTH_LONG).show();
            } else if (result == RedirectTask.SUCESS && !TextUtils.isEmpty(url)) {
                AppLauncher.launch(dialog.context, url, dialog.finishCurrent);
            } else {
                dialog.openDownloadPage();
            }
            dialog.dismiss();
        }
    }
}
