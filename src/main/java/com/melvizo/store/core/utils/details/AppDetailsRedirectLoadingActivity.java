/*
 * Full-screen wait for a redirect. It reads the redirect and download urls from intent extras,
 * starts RedirectTask and arms a 10-second timeout. Whichever of ActivityRedirectCallback or
 * TimeoutRunnable runs first opens a page and finishes the activity, and the callback removes the
 * pending timeout. handler also serves as a liveness flag, because onDestroy clears it.
 */
package com.melvizo.store.core.utils.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.core.AppCenterBaseActivity;

public class AppDetailsRedirectLoadingActivity extends AppCenterBaseActivity {
    private String downloadUrl;
    String redirectUrl;
    Handler handler = null;
    /**
     * Package-private so that the callback and the timeout can cancel and post it.
     */
    Runnable timeoutRunnable = new TimeoutRunnable(this);
    private RedirectResultListener callback = new ActivityRedirectCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_ad_jump_tips_layout);

        Intent intent = getIntent();
        downloadUrl = intent != null ? intent.getStringExtra("downloadUrl") : null;
        redirectUrl = intent != null ? intent.getStringExtra("redirectUrl") : null;

        // Without a redirect url there is nothing to resolve, so the activity closes at once.
        if (TextUtils.isEmpty(redirectUrl)) {
            finish();
        } else {
            handler = new Handler();
            // When offline, startRedirect reports the network error to the callback before
            // returning. handler is already set by then, so the callback shows the toast and
            // finishes, and the finish below repeats it.
            boolean networkOn = RedirectTask.startRedirect(getApplicationContext(), redirectUrl, callback);
            if (networkOn) {
                handler.removeCallbacks(timeoutRunnable);
                // Posts the timeout 10000 ms out; the removal just above keeps at most one pending
                // copy.
                handler.postDelayed(timeoutRunnable, 10000);
            } else {
                finish();
            }
        }
    }

    /**
     * Fallback for a failed or timed-out redirect; with no download url, the user only sees the
     * no-network toast.
     */
    final void openDownloadPage() {
        if (TextUtils.isEmpty(downloadUrl)) {
            Toast.makeText(getApplicationContext(), R.string.appcenter_no_network,
                    Toast.LENGTH_LONG).show();
        } else {
            AppLauncher.launch(this, downloadUrl, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the timeout so that it cannot open the download page after the user has left.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
