/*
 * Full-screen host that shows the uninstall list by using an UninstallFragment view as its whole
 * content.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.melvizo.store.core.AppCenterBaseActivity;

public class UninstallActivity extends AppCenterBaseActivity {

	private UninstallFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Building the view also creates the adapter, which starts loading installed apps.
		fragment = new UninstallFragment(this);
		
		setContentView(fragment);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
