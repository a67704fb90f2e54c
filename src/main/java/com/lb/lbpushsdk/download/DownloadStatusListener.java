/*
 * Callback through which AppDownloadManager's receiver reports an integer download status to the
 * controller.
 */
package com.lb.lbpushsdk.download;

public interface DownloadStatusListener {
	public void onDownloadStatus(int nDownloadStatus);
}
