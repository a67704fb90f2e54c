/*
 * Lazy-holder singleton for PushSdkClient: the instance is built when this class is first loaded.
 */
package com.lb.lbpushsdk.sdkinterface;

class PushSdkHolder {

	static final PushSdkClient instance = new PushSdkClient();
}
