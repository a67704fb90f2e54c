/*
 * Runnable that reports a failed request to the app Callback by calling onError and then onAfter
 * with the same id, so onAfter always runs after the error.
 */
package com.system.common.service.http;

import com.system.common.service.http.callback.Callback;

import okhttp3.Call;

class ErrorDelivery implements Runnable {
	final Callback callback;
	final Exception exception;
	final Call call;
	final int id;
	final AdHttpClient client;

	ErrorDelivery(AdHttpClient _client, Callback _callback, Call _call, Exception _exception, int _id) {
		client = _client;
		callback = _callback;
		call = _call;
		exception = _exception;
		id = _id;
	}

	@Override
	public void run() {
		callback.onError(call, exception, id);
		callback.onAfter(id);
	}
}
