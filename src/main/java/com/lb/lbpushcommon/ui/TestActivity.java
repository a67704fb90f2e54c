/*
 * Screen with two buttons that switch the push server between testing and production. The layout
 * and view ids are looked up by name through ResourceHelper in the app's own package, so the
 * push_test layout and both button ids must exist there.
 */
package com.lb.lbpushcommon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.lb.lbpushcommon.resource.ResourceHelper;

public class TestActivity extends Activity   {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper helper = new ResourceHelper(getResources(),getPackageName());
		setContentView(helper.getLayoutId("push_test"));
		Button btnTesing = (Button)findViewById(helper.getViewId("push_testing"));
		Button btnProduction = (Button)findViewById(helper.getViewId("push_production"));
		btnTesing.setOnClickListener(new StopTestingClickListener(this));
		btnProduction.setOnClickListener(new ProductionClickListener(this));
	}
}
