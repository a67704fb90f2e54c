/*
 * Requests music-stream audio focus for a rich-media web view, keeping the web view and media info
 * in package-private fields so its FocusChangeListener can resume playback when focus returns.
 * start() must run before releaseFocus(), because only requestFocus assigns audioManager.
 */
package com.lb.lbpushcommon.richmedia;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.lb.lbpushcommon.PushUtils;

public class MediaFocusController {
	private Context context;
	LbPushWebView webView = null;
	MediaInfo mediaInfo = null;
	private AudioManager audioManager = null;
	public MediaFocusController(Context c,MediaInfo media,LbPushWebView w){
		context = c;
		webView = w;
		mediaInfo = media;
	}
	public void start(){
		requestFocus();
	}
	/**
	 * Built during field initialization with this; the listener reads webView and mediaInfo only
	 * on later callbacks, after the constructor has set them.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new FocusChangeListener(this);
	private void requestFocus() {
		if (Build.VERSION.SDK_INT > 7) {
			if(audioManager == null)
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				PushUtils.logDebug("MediaController", "Request audio focus");
				int r = audioManager.requestAudioFocus(focusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				if (r != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					PushUtils.logDebug("MediaController","request audio focus fail. " + r);
				}
			}
		}
	}
	public void releaseFocus(){

		audioManager.abandonAudioFocus(focusListener);
	}

}
