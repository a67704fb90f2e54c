/*
 * Handles the HTTP reply for a ListModuleView tab. On a status of 1 it caches the raw JSON under
 * the tab index, records the refresh time, parses the tab's entry from "datas" into a
 * BaseModuleDataItemBean and posts an UpdateModuleTask that hands the bean to the view. A bad
 * status, an HTTP error, a request error or a JSON error posts one of the module error tasks, but
 * only while the view has not loaded data yet, so a list already on screen stays visible. Every
 * callback except onStart clears the view's loading flag.
 */
package com.melvizo.store.core.main.modules;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.CacheFileUtils;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.data.RefreshTimeStore;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

class ListModuleRequestCallback implements HttpCallback {

	final ListModuleView view;

	ListModuleRequestCallback(ListModuleView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(HttpRequest httprequest, HttpResponseBody httpresponse) {
		JSONObject jsonObject = (JSONObject) httpresponse.getData();
		try {

			int status = jsonObject.getJSONObject("result").getInt("status");

			if (1 == status) {
				// The raw reply is cached before "datas" is read, so if parsing "datas" throws
				// afterwards the reply is still cached.
				CacheFileUtils.writeTextFile(String.valueOf(view.tabIndex), jsonObject.toString(), true);
				RefreshTimeStore.setRefreshTime(view.context, String.valueOf(view.tabIndex), System.currentTimeMillis());

				JSONObject datasJsonObject = jsonObject.getJSONObject("datas");
				// optJSONObject yields null rather than throwing when the tab index has no entry
				// under "datas".
				JSONObject dataObject = datasJsonObject.optJSONObject(String.valueOf(view.tabIndex));

				BaseModuleDataItemBean dataItemBean = new BaseModuleDataItemBean();
				dataItemBean.parseJsonObject(dataObject, datasJsonObject);

				handledData(dataItemBean);

				view.loaded = true;
				view.loading = false;

			} else {
				if (!view.loaded) {
					AsyncRunner.postMain(new ModuleFailTask(this));
				}

				view.loading = false;
			}

		} catch (JSONException e) {
			if (!view.loaded) {
				AsyncRunner.postMain(new ModuleParseErrorTask(this));
			}
			view.loading = false;
			e.printStackTrace();
		}
	}

	private void handledData(BaseModuleDataItemBean dataItemBean) {

		AsyncRunner.postMain(new UpdateModuleTask(this, dataItemBean));
	}

	@Override
	public void onHttpError(HttpRequest httprequest, HttpResponse httpresponse, int statusCode) {
		view.loading = false;
		if (!view.loaded) {
			AsyncRunner.postMain(new ModuleHttpErrorTask(this));
		}
	}

	@Override
	public void onError(HttpRequest httprequest, int exceptionCode) {
		view.loading = false;
		if (!view.loaded) {
			AsyncRunner.postMain(new ModuleNetErrorTask(this));
		}
	}

	@Override
	public void onStart(HttpRequest arg0) {

	}
}
