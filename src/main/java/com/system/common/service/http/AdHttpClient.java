/*
 * Process-wide entry point for the small HTTP layer. The static get, postString and postFile start
 * request builders, and Call takes the shared OkHttpClient from getInstance(). enqueue starts a
 * request whose result comes back through deliverSuccess or deliverFailure. Both hand the Callback
 * to the single-thread Dispatcher, so callbacks run one after another, away from OkHttp's threads.
 * The first getInstance call fixes the client for the whole process, so a custom client must be
 * passed before any Call reaches getInstance().
 */
package com.system.common.service.http;

import com.system.common.service.http.builder.FileBuilder;
import com.system.common.service.http.builder.GetBuilder;
import com.system.common.service.http.builder.PostBuilder;
import com.system.common.service.http.callback.Callback;
import com.system.common.service.http.request.Call;
import com.system.common.service.http.utils.Dispatcher;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * Holds one shared client and the Dispatcher that runs result callbacks.
 */
public class AdHttpClient {
	private static volatile AdHttpClient instance;
	/**
	 * Dispatcher is itself a singleton, so every user of getExecutor shares this one executor.
	 */
	private Dispatcher dispatcher;
	private OkHttpClient client;

	public AdHttpClient(OkHttpClient client) {
		// A null client gets a freshly built default one.
		if (client == null) {
			this.client = new OkHttpClient();
		} else {
			this.client = client;
		}

		dispatcher = Dispatcher.getInstance();

	}

	public static AdHttpClient getInstance(OkHttpClient client) {
		// Double-checked locking on a volatile field; the client argument is used only by the call
		// that creates the instance and ignored afterwards.
		if (instance == null) {
			synchronized (AdHttpClient.class) {
				if (instance == null) {
					instance = new AdHttpClient(client);
				}
			}
		}
		return instance;
	}

	public static AdHttpClient getInstance() {
		return getInstance(null);
	}
	
	public Executor getExecutor() {
		return dispatcher.getExecutor();
	}

	public OkHttpClient getClient() {
		return client;
	}

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostBuilder postString() {
		return new PostBuilder();
	}

	public static FileBuilder postFile() {
		return new FileBuilder();
	}

	public void enqueue(Call call, Callback callback) {
		// Callback.DEFAULT replaces null, so ResponseCallback never sees a null callback.
		if (callback == null) callback = Callback.DEFAULT;
		// The request id travels with the callback so that each callback method can tell which
		// request it is answering.
		final int id = call.getRequest().getId();
		call.getCall().enqueue(new ResponseCallback(this, callback, id));
	}

	public void deliverFailure(final okhttp3.Call call, final Exception exception,
			final Callback callback, final int id) {
		// Null callbacks are dropped; others are handed to the dispatcher to run.
		if (callback == null) return;

		dispatcher.execute(new ErrorDelivery(this, callback, call, exception, id));
	}

	/**
	 * As with deliverFailure, a null callback is dropped silently, and the response object is
	 * passed on unchanged.
	 */
	public void deliverSuccess(final Object response,
			final Callback callback, final int id) {
		if (callback == null) return;
		dispatcher.execute(new SuccessDelivery(this, callback, response, id));
	}
}
