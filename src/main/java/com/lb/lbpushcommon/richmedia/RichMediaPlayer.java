/*
 * Prepares and plays a push's rich-media template in a web view. play checks that the template's
 * main file exists on disk, copies the bridge script out of the assets, and connects a web client
 * and a focus controller to the view. It also stores the page URL. start needs a successful play
 * first, because it uses the controller and URL that play stored; it takes focus, then loads the
 * page. stop injects a stop script into the loaded page. release gives up focus and can also
 * destroy the view.
 */
package com.lb.lbpushcommon.richmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.lbpushcommon.PushInfo;

import java.io.File;

/**
 * Plays a push's downloaded template (lbpush/template/<name>) in the web view; LbPushWebClient
 * starts its media once the page is in.
 */
public class RichMediaPlayer {
	private LbPushWebView webView;
	private MediaFocusController focus;
	private String url;

	/** False when the push has no template or it is not downloaded. */
	public boolean play(Context context, LbPushWebView view, PushInfo info, String json) {
		String template = info.getTemplateName();
		if (TextUtils.isEmpty(template))
			return false;
		String pkg = context.getPackageName();
		// Keeps the part after the last slash. A name without a slash stays whole, because
		// lastIndexOf returns -1 and substring(0) returns the full string.
		String fileName = template.substring(template.lastIndexOf('/') + 1);
		if (!new File(RichMediaUtils.getTemplatePath(context, pkg, template), fileName).exists())
			return false;
		RichMediaUtils.copyJsFile(context.getAssets(), pkg, RichMediaUtils.getJsFilePath(context, pkg, "template/js/lbpush.js"));
		MediaInfo media = new MediaInfo();
		media.title = String.format("file:///sdcard/Android/data/%s/files/lbpush/template", pkg) + "/" + fileName;
		media.url = template;
		LbPushWebClient client = new LbPushWebClient(context, view, fileName, new Handler(Looper.getMainLooper()));
		client.setMediaInfo(media);
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebViewClient(client);
		focus = new MediaFocusController(context, media, view);
		webView = view;
		url = media.title;
		return true;
	}

	public void start() {
		focus.start();
		webView.loadUrl(url);
	}

	public void stop() {
		if (webView != null)
			webView.loadUrl(RichMediaUtils.buildStopScript());
	}

	/**
	 * Runs once per play: after the first call focus is null, so repeated calls return early and
	 * never destroy the view twice.
	 */
	public void release(boolean destroy) {
		if (focus == null)
			return;
		focus.releaseFocus();
		focus = null;
		if (destroy)
			webView.destroy();
	}
}
