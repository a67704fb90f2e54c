/*
 * Turns the self-update request's outcome into a retry decision: every callback ends in
 * SelfUpdateChecker.checkUpdate and then in the receiver's scheduleRetry with this try's count.
 */
package com.melvizo.store.core.selfupdate;

import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;

class SelfUpdateCallback implements HttpCallback
{

	final SelfUpdateRunnable runnable;
	
	SelfUpdateCallback(SelfUpdateRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onStart(HttpRequest request) {
		
	}

	@Override
	public void onSuccess(HttpRequest request, HttpResponseBody response) {
		// Creates a new checker per response, because it keeps the parsed download URL and key in
		// fields between parsing and download.
		SelfUpdateChecker checker = new SelfUpdateChecker();
		int checkResult = checker.checkUpdate(response != null ? ValueUtils.trimToString(response.getData()) : null);
		runnable.receiver.scheduleRetry(runnable.tryCount, checkResult);
	}

	@Override
	public void onError(HttpRequest request, int statusCode) {
		// Passes errors on as a null body, which checkUpdate turns into 1, so a failed request
		// takes the same retry path as an empty reply.
		onSuccess(request, null);
	}

	@Override
	public void onHttpError(HttpRequest request, HttpResponse httpResponse, int result) {
		onSuccess(request, null);
	}
}
