/*
 * Adapts OkHttp's callback to the app Callback. A cancelled call, or a response that fails
 * callback.validate, has its body closed and becomes an IOException failure. Otherwise
 * callback.parse reads the body, and the parsed object goes to client.deliverSuccess.
 */
package com.system.common.service.http;

import java.io.IOException;

import com.system.common.service.http.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

class ResponseCallback implements okhttp3.Callback {
	final Callback callback;
	final int id;
	final AdHttpClient client;

	ResponseCallback(AdHttpClient _client, Callback _callback, int _id) {
		client = _client;
		callback = _callback;
		id = _id;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		client.deliverFailure(call, e, callback, id);
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (call.isCanceled()) {
			response.body().close();
			client.deliverFailure(call, new IOException("Canceled!"), callback, id);
			return;
		}

		if (!callback.validate(response, id)) {
			response.body().close();
			client.deliverFailure(call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
			return;
		}

		try {
			Object o = callback.parse(response, id);
			client.deliverSuccess(o, callback, id);
		} catch (Exception e) {
			client.deliverFailure(call, e, callback, id);
		}
	}
}
