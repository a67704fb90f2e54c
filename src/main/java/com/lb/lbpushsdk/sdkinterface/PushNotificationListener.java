/*
 * AIDL callback stub that the remote push service calls with each push; it passes the JSON and
 * show-type bits to PushSdkClient.handlePush.
 */
package com.lb.lbpushsdk.sdkinterface;

import com.lb.aidl.PushNotifyCallbackStub;
import com.lb.lbpushcommon.PushUtils;

class PushNotificationListener extends PushNotifyCallbackStub {

	final PushSdkClient client;

	PushNotificationListener(PushSdkClient client) {
		this.client = client;
	}

	@Override
	public void pushNotification(final String strJson, int nShowType) {
		PushUtils.log("PushSdk", "pushNotification strJson=" + strJson);
		PushUtils.log("PushSdk", "pushNotification nShowType=" + nShowType);
		// -1 fills the push-type argument, which handlePush does not read.
		client.handlePush(nShowType, strJson, -1);
	}

}
