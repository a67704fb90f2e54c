/*
 * Lazy-holder singleton: the controller is built when this class is first loaded, on the first
 * getInstance call.
 */
package com.lb.lbpushsdk.download;

class DownloadControllerHolder {
	static final PushDownloadController instance = new PushDownloadController();
}
