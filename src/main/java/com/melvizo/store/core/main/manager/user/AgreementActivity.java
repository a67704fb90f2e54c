/*
 * Shows a full-screen WebView with one of two bundled HTML pages, chosen by the "file_name" intent
 * extra, which also becomes the title text. Only the exact value "AGREEMENT" selects the agreement
 * page; any other value, including a missing extra, loads the privacy page. The back control
 * finishes the activity, and onDestroy detaches and destroys the WebView.
 */
package com.melvizo.store.core.main.manager.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xender.melvizo.R;

/**
 * 用户协议和隐私权声明.
 * 
 */
public class AgreementActivity extends Activity implements OnClickListener {

	private WebView webView;
	private FrameLayout backButton;
	private TextView titleView;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agreement);
		initViews();
	}

	private void initViews() {
		fileName = getIntent().getStringExtra("file_name");
		titleView = (TextView)findViewById(R.id.category_top_bar_title);
		webView = (WebView)findViewById(R.id.webView);
		backButton = (FrameLayout) findViewById(R.id.category_top_bar_back);
		backButton.setOnClickListener(this);
		titleView.setText(fileName);
		
		if ("AGREEMENT".equals(fileName)) {
			webView.loadUrl("file:///android_asset/User_Agreement_for_Xerder_Play.html");
		} else {
			webView.loadUrl("file:///android_asset/Privacy_Policy_for_Xerder_Play.html");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_top_bar_back:// return button
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

}
