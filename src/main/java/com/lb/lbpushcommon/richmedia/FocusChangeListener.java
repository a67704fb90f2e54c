/*
 * Handles audio focus changes for a MediaFocusController, reading its webView and mediaInfo only
 * when a change arrives. A -1 change is only logged, while a 1 change may resume playback.
 */
package com.lb.lbpushcommon.richmedia;

import android.media.AudioManager;

import com.lb.lbpushcommon.PushUtils;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    final MediaFocusController controller;

    FocusChangeListener(MediaFocusController mediaFocusController) {
        controller = mediaFocusController;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == -1) {
            PushUtils.logDebug("MediaController", "lose focus");
        } else if (focusChange == 1) {
            PushUtils.logDebug("MediaController", "get focus");
            PushUtils.logDebug("MediaController", "mWebView.getPlayStatus()=" + controller.webView.getPlayStatus() + ",,,mWebView.getPauseTime()=" + controller.webView.getPauseTime());
            if (controller.webView.getPlayStatus() == 5) {
                // Resumes only when the play status is 5. The video seeks to the stored pause
                // time, and the 0L audio time makes buildPlayScript skip the audio seek.
                String strJs = RichMediaUtils.buildPlayScript(controller.mediaInfo, controller.webView.getPauseTime(), 0l);
                RichMediaUtils.logDebug("MediaController", "strJs = " + strJs);
                controller.webView.loadUrl(strJs);
            }
        }
    }
}
