/*
 * Dialog shown while an ad's origin url is resolved. onCreate starts RedirectTask with
 * DialogRedirectCallback and posts DialogTimeoutRunnable for 10 seconds; whichever runs first
 * opens a page and dismisses the dialog. originalUrl, detailUrl and finishCurrent must be set
 * before show(), since onCreate reads originalUrl. The handler exists from create to detach, and
 * the callback uses it to tell whether it may still act.
 */
package com.melvizo.store.core.utils.details;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.view.attach.WindowAttachListener;
import com.melvizo.store.common.view.attach.WindowAttachRegistry;

public class RedirectDialog extends Dialog implements WindowAttachListener {
    String detailUrl;
    String originalUrl;
    /** The caller's finishCurrent, passed on to whichever page is opened. */
    boolean finishCurrent = true;
    Handler handler = null;
    Runnable timeoutRunnable = new DialogTimeoutRunnable(this);
    private RedirectResultListener callback = new DialogRedirectCallback(this);

    public RedirectDialog(Context context) {
        this(context, R.style.appcenter_Dialog);
    }

    /**
     * Kept so that toasts and launches use the caller's context.
     */
    Context context;

    public RedirectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_ad_jump_tips_layout);

        handler = new Handler();
        // When offline, the callback runs right here with handler already set, so the no-network
        // toast shows and the dialog dismisses. The dismiss below repeats that.
        boolean networkOn = RedirectTask.startRedirect(context, originalUrl, callback);
        if (networkOn) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 10000);
        } else {
            dismiss();
        }
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    /**
     * When called through DetailsNavigator, detailUrl is never empty, because that method
     * substitutes a market link.
     */
    final void openDownloadPage() {
        if (TextUtils.isEmpty(detailUrl)) {
            Toast.makeText(context, R.string.appcenter_network_unstable, Toast.LENGTH_LONG).show();
        } else {
            AppLauncher.launch(context, detailUrl, finishCurrent);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WindowAttachRegistry.getInstance().unregister(this);
        // Cancelling the timeout and clearing handler means a late task result only dismisses.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowAttachRegistry.getInstance().register(this);
    }
}
