/*
 * Called from DownloadRunnable.run, on whatever thread runs it, once per push.
 */
package com.lb.lbpushcommon.download;

import com.lb.lbpushcommon.PushInfo;

public interface DownloadDoneListener {
	/** status 0: every file arrived. */
	void onDownloadDone(String app, long pushId, PushInfo info, int status);
}
