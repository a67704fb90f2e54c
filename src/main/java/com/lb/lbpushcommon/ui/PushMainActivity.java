/*
 * Full-screen activity that plays a rich-media push in an LbPushWebView. It acts only on the
 * START_VIDEO_ACTIVITY action, parsing the push_json extra and handing it to a RichMediaPlayer; it
 * finishes when parsing fails, and opens the push's link instead when playing cannot start.
 * Play-status callbacks from the web view open the link and close the screen, while onDestroy and
 * ScreenOffReceiver both clear the push's cache and release the player.
 */
package com.lb.lbpushcommon.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.resource.ResourceHelper;
import com.lb.lbpushcommon.richmedia.LbPushWebView;
import com.lb.lbpushcommon.richmedia.PlayStatusListener;
import com.lb.lbpushcommon.richmedia.RichMediaPlayer;
import com.lb.lbpushcommon.richmedia.RichMediaUtils;

public class PushMainActivity extends Activity implements PlayStatusListener {
	private int loadedState = 0;
	private LbPushWebView webView = null;
	private boolean canShow = true;
	private ScreenOffReceiver screenReceiver;
	/**
	 * Set by onDestroy and ScreenOffReceiver so that a late status 5 callback does not open the
	 * link after teardown.
	 */
	boolean destroyed = false;
	/**
	 * Package-private so that ScreenOffReceiver can release the player and clear this push's
	 * cache.
	 */
	RichMediaPlayer player;
	PushInfo pushData;
	private boolean screenLocked = false;
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		screenReceiver = new ScreenOffReceiver(this);
		// Registered before any early finish, so onDestroy always has a registration to remove.
		registerScreenOffReceiver();
		Resources resources = getResources();
		String packageName = getPackageName();
		Intent intent = getIntent();
		if (intent == null)
			finish();
		else {
			RichMediaUtils.logDebug("PushMainActivity", "onCreate");
			String action = intent.getAction();
			if (action != null && action.equals("START_VIDEO_ACTIVITY")) {
				String push_json = intent.getStringExtra("push_json");
				ResourceHelper helper = new ResourceHelper(resources, packageName);
				View view = helper.inflate(this, "push_activity_main");
				webView = (LbPushWebView) helper.findView(view, "webView");
				if(player != null){
					player.release(false);
				}
				if(player == null) {
					player = new RichMediaPlayer();
				}
				pushData= PushUtils.parsePushInfo(push_json);
				if(pushData == null){
					canShow = false;
					finish();
				}else if (!player.play(this,webView, pushData, push_json)){
					RichMediaUtils.openUrl(null,pushData,this);
					canShow = false;
					finish();

				}else {
					// The inflated view is shown only after play succeeded; the web view is then
					// set up and the H report sent.
					setContentView(view);
					player.start();
					webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					webView.setHorizontalScrollBarEnabled(false);
					webView.setVerticalScrollBarEnabled(false);
					webView.setPlayStatusListener(this);
					webView.setVisibility(View.VISIBLE);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
					PushUtils.sendReport(this,pushData,"H",0);
				}
			}
		}
	}
	@Override
	public void onBackPressed(){
		// Stops playback before the default back handling closes the screen.
		player.stop();
		RichMediaUtils.logDebug("PushMainActivity","onBackPressed");
		super.onBackPressed();
		finish();
	}
	@Override
	public void onDestroy() {
		RichMediaUtils.logDebug("PushMainActivity", "onDestroy");
		// Skipped when push_json did not parse.
		if (pushData != null)
			RichMediaUtils.clearCache(this.getPackageName(),pushData.getPushId());
		destroyed = true;
		if (player != null)
			player.release(false);
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		RichMediaUtils.logDebug("PushMainActivity", "onPause mLoaded="+loadedState);
		// Orientation is forced to portrait on pause and back to landscape on resume.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		RichMediaUtils.logDebug("PushMainActivity", "onResume");
		loadedState = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}



	@Override
	public void onPlayStatus(int status,Object obj) {
		PushUtils.logDebug("PushMainActivity","onPlayStatus status ="+status);
		switch (status){
			case 1:
				if(RichMediaUtils.openUrl(null,pushData,this))
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                finish();
				break;
			case 2:
				RichMediaUtils.openUrl(null,pushData,this);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                 finish();
				break;
			case 5:
				if(!destroyed && !isFinishing()) {
					RichMediaUtils.openUrl(null, pushData, this);
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					finish();
				}
				break;

			case 7:
				RichMediaUtils.openUrl(null,pushData,this);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                 finish();
				break;

			default:

				break;


		}
	}
	private void registerScreenOffReceiver()   {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, filter);
	}

}
