/*
 * Receives the hot-word HTTP response for LoadHotWordsTask and reports a success flag back to its
 * HotWordsManager through requestHotWords. A result code of 1 triggers parsing of the "datas"
 * object into HotWordCache, and the parse result becomes the flag. Any other code, an HTTP or
 * transport error, or an exception while parsing sends false.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.main.search.hotword.HotWordCache;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class HotWordsFetchCallback implements HttpCallback {
	
	final LoadHotWordsTask task;

	HotWordsFetchCallback(LoadHotWordsTask task) {
		this.task = task;
	}

	/**
	 * Nothing happens when the request starts; only the outcome is reported.
	 */
	@Override
	public void onStart(HttpRequest paramHttpRequest) {
		
	}

	@Override
	public void onSuccess(HttpRequest paramHttpRequest,
			HttpResponseBody paramHttpResponse2) {
		try {
			JSONObject data = null;
			if (paramHttpResponse2 != null
					&& paramHttpResponse2.getData() instanceof JSONObject) {
				data = (JSONObject) paramHttpResponse2.getData();
			}
			boolean result = false;
			int code = ApiResponseParser.getResultCode(data);
			if (code == 1) {
				result = HotWordCache.parseHotWords(data.optJSONObject("datas"));
			}
			task.manager.requestHotWords(result);
		} catch (Exception e) {
			e.printStackTrace();
			task.manager.requestHotWords(false);
		}
	}

	@Override
	public void onHttpError(HttpRequest paramHttpRequest,
			HttpResponse paramHttpResponse, int paramInt) {
		task.manager.requestHotWords(false);
	}

	@Override
	public void onError(HttpRequest paramHttpRequest, int paramInt) {
		task.manager.requestHotWords(false);
	}
	
}
