/*
 * A WebView that exposes itself to page script. It records the last play state and times the
 * script reports, then forwards the status to a listener on the UI thread.
 */
package com.lb.lbpushcommon.richmedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The rich-media player's view. The template's script reports the play state through the
 * JavaScript object "lbpush".
 */
public class LbPushWebView extends WebView {
	private int playStatus;
	private long pauseTime;
	private long videoTime;
	private long audioTime;
	private PlayStatusListener listener;

	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	public LbPushWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every public method marked @JavascriptInterface becomes callable from page script, such
		// as lbpush.onPlayStatus.
		addJavascriptInterface(this, "lbpush");
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public long getVideoTime() {
		return videoTime;
	}

	public long getAudioTime() {
		return audioTime;
	}

	public void setPlayStatusListener(PlayStatusListener listener) {
		this.listener = listener;
	}

	/** Called by the template's script, times in seconds. */
	@JavascriptInterface
	public void onPlayStatus(final int status, long videoSeconds, long audioSeconds) {
		videoTime = videoSeconds;
		audioTime = audioSeconds;
		// Status 5 also stores the video position as the pause time; other statuses keep the last
		// pause time.
		if (status == 5)
			pauseTime = videoSeconds;
		playStatus = status;
		// The bridge is called on a WebView background thread, so the listener is reached through
		// post on the UI thread, while the fields above are set on the bridge thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onPlayStatus(status, null);
			}
		});
	}
}
