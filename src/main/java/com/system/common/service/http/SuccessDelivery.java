/*
 * Runnable that passes a parsed result to the Callback's onResponse and then onAfter with the
 * request id.
 */
package com.system.common.service.http;

import com.system.common.service.http.callback.Callback;

class SuccessDelivery implements Runnable {

	final Callback callback;
	final Object result;
	final int id;
	final AdHttpClient client;

	SuccessDelivery(AdHttpClient _client, Callback _callback, Object _result, int _id) {
		client = _client;
		callback = _callback;
		result = _result;
		id = _id;
	}

	@Override
	public void run() {
		callback.onResponse(result, id);
		callback.onAfter(id);
	}
}
