/*
 * Handles the hot-word response for HotWordsLoadRunnable, ending each response path by calling
 * loadAds on its owner with a success flag. A result code other than 1, an HTTP or transport
 * error, or an exception passes false. When parsing the "datas" object into HotWordCache succeeds,
 * the owner first receives the category words and loadHotWords runs before loadAds(true).
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.main.search.hotword.HotWordCache;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class HotWordsRequestCallback implements HttpCallback {
	
	final HotWordsLoadRunnable controller;
	
	HotWordsRequestCallback(HotWordsLoadRunnable runnable) {
		controller = runnable;
	}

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
			int code = ApiResponseParser.getResultCode(data);
			if (code != 1) {
				controller.owner.loadAds(false);
				return;
			}
			// A failed parse still reaches loadAds, with false, and leaves the owner's categories
			// unchanged.
			boolean result = HotWordCache.parseHotWords(data.optJSONObject("datas"));
			if (result) {
				controller.owner.categories = HotWordCache.getCategoryWords();
				controller.owner.loadHotWords();
			}
	        controller.owner.loadAds(result);
		} catch (Exception e) {
			e.printStackTrace();
			controller.owner.loadAds(false);
		}
	}

	@Override
	public void onHttpError(HttpRequest paramHttpRequest,
			HttpResponse paramHttpResponse, int paramInt) {
		controller.owner.loadAds(false);
	}

	@Override
	public void onError(HttpRequest paramHttpRequest, int paramInt) {
		controller.owner.loadAds(false);
	}
	
}
