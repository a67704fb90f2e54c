/*
 * Handles the reply for a RecommendView tab. A status of 1 parses the tab's entry under "datas"
 * into module infos and stores them on the view. It then posts UpdateListTask to build the list
 * and marks the view loaded. Other statuses, HTTP errors and request errors post a state 3 task
 * through view.post and clear loading.
 */
package com.melvizo.store.core.main.modules;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendRequestCallback implements HttpCallback {

	final RecommendView view;

	RecommendRequestCallback(RecommendView recommendView) {
		this.view = recommendView;
	}

	@Override
	public void onSuccess(HttpRequest httprequest, HttpResponseBody httpresponse) {
		JSONObject jsonObject = (JSONObject) httpresponse.getData();
		try {

			int status = jsonObject.getJSONObject("result").getInt("status");

			if (1 == status) {
				// getJSONObject throws when the tab index has no entry, so a missing tab goes to
				// the catch and no error state is shown.
				JSONObject dataObject = jsonObject.getJSONObject("datas").getJSONObject(String.valueOf(view.tabIndex));
				BaseModuleDataItemBean dataItemBean = new BaseModuleDataItemBean();
				dataItemBean.parseJsonObject(dataObject);
				view.moduleInfos = dataItemBean.getModuleInfoList();
				handledData((JSONObject) jsonObject);
			} else {
				view.post(new ErrorStateTask(this));
				view.loading = false;
			}

		} catch (JSONException e) {
			// A JSON error is logged and clears loading. No state change is posted.
			view.loading = false;
			e.printStackTrace();
		}

	}

	private void handledData(JSONObject jsonObject) {
		AsyncRunner.postMain(new UpdateListTask(this));
		// loaded is set here, while loading is left for loadForMode to change.
		view.loaded = true;
	}

	@Override
	public void onHttpError(HttpRequest arg0, HttpResponse arg1, int arg2) {
		view.loading = false;
		view.post(new NetworkErrorStateTask(this));
	}

	@Override
	public void onError(HttpRequest arg0, int arg1) {
		view.loading = false;
		view.post(new NetworkErrorStateTask(this));
	}

	@Override
	public void onStart(HttpRequest arg0) {
	}
}
