/*
 * Launch screen that, on creation, shows its layout, initializes a string cipher, the push
 * client's message service and ads, logs the customdata intent extra, and hands the rest of
 * startup to a LaunchDelayTask on a new thread. The push client is given a PushMessageListener on
 * every resume and released when the activity is destroyed.
 */
package com.melvizo.store.core.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lb.lbpushsdk.sdkinterface.PushSdkClient;
import com.rms.rmssdk.StringCipher;
import com.xender.melvizo.R;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.utils.net.AdHolder;

public class LauncherActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        setupStub();
        StringCipher.init(this,"xender","");

        PushSdkClient.getInstance().startMessageService(AppCenterApplication.getContext(), true);
        // getStringExtra gives null when the extra is absent, and the log line then shows "null".
        String strCustom = getIntent().getStringExtra("customdata");
        Log.i("Melvizo","strcustom="+strCustom);

        AdHolder.init(AppCenterApplication.getContext());

        startBackgroundTask();
    }

	private void startBackgroundTask() {
		// The task runs on its own thread, so onCreate returns without waiting for it.
		Thread thread = new Thread(new LaunchDelayTask(this));
		thread.start();
	}
	
	private void setupStub() {
	}

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first; release happens only in onDestroy.
        PushSdkClient.getInstance().init(AppCenterApplication.getContext(), new PushMessageListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushSdkClient.getInstance().release();
    }
}
