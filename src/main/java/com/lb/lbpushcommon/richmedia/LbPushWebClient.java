/*
 * The media info must be set with setMediaInfo before any page finishes, since onPageFinished
 * reads its title to pick the template URL it waits for. Only finished loads of that URL count,
 * and each one flips mWebLoaded, so the injection and the handler message alternate across loads.
 */
package com.lb.lbpushcommon.richmedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lb.lbpushcommon.PushUtils;

/**
* 定制的WebViewClient，处理按键事件，并在模板页面加载完成后注入播放脚本.
 */
public class LbPushWebClient extends WebViewClient {
	private Handler mHandler = null;
	private String packageName = "";
	/**
	 * False means the next finished template load injects the play script; true means it posts to
	 * the handler instead.
	 */
	private boolean mWebLoaded = false;
	private LbPushWebView mWebView = null;
	private String mfileName;
	private MediaInfo mMediaInfo;
	public LbPushWebClient(Context context,LbPushWebView webView,String fileName,Handler handler){
		packageName = context.getPackageName();
		mWebView = webView;
		mfileName = fileName;
		mHandler = handler;
	}
	public void setMediaInfo(MediaInfo info){
		mMediaInfo = info;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// Any key event is consumed only when the web view has history to go back to; otherwise
		// returning false lets the WebView handle it.
		boolean ret = false;
		PushUtils.logDebug("LbPushWebViewClient","shouldOverrideKeyEvent event="+event.toString());
		if(mWebView.canGoBack()){
			mWebView.goBack();
			ret = true;
		}

		return ret;
	}
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view,url);
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		// JavaScript must be on before the javascript: play script is loaded below.
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
		RichMediaUtils.logDebug("LbPushWebViewClient", "onPageFinished start url="+url+",mWebLoaded="+mWebLoaded);
		boolean flag = false;
		// A title starting with the bundled asset template prefix means the page is expected at
		// the asset template URL; otherwise it is expected at mfileName inside the template folder
		// under the package's external lbpush files.
		if(mMediaInfo.title.startsWith("file:///android_asset/template")){
			if(url.equals("file:///android_asset/template"))
				flag = true;
		}else{
			if(url.equals(String.format("file:///sdcard/Android/data/%s/files/lbpush/template",packageName)+"/"+mfileName))
				flag = true;
		}
		if(flag) {
			//模板首次加载完成时注入播放脚本，再次加载完成时交给handler处理
			if(!mWebLoaded) {
				mWebLoaded = true;//此为模板第一次加载
				String strJs = RichMediaUtils.buildPlayScript(mMediaInfo,mWebView.getVideoTime(),mWebView.getAudioTime());
				RichMediaUtils.logDebug("LbPushWebViewClient", "strJs = "+strJs);
				view.loadUrl(strJs);
			}else{
				mWebLoaded = false;
				// Posts message 3 after 10 ms instead of injecting again.
				mHandler.sendEmptyMessageDelayed(3, 10);
			}
		}
		RichMediaUtils.logDebug("LbPushWebViewClient", "onPageFinished end url="+url+",mWebLoaded="+mWebLoaded);
	}


	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		RichMediaUtils.logDebug("LbPushWebViewClient", "onPageStarted url ="+url);
	}


	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		// The WebResourceError getters need API 23, so older devices log nothing here.
		if (Build.VERSION.SDK_INT >= 23) {
			Log.e("LbPushWebViewClient", "error=" + error.getDescription()+",code="+error.getErrorCode());
			Log.e("LbPushWebViewClient","error url="+request.getUrl());
		}
	}
}
