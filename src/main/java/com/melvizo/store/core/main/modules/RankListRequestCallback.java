/*
 * Handles replies for RankListView pages. A status of 1 parses the "trendings" array, drops
 * entries for apps that AppUtils reports as installed, stores the rest in view.rankItems and posts
 * ShowRankListTask to append them. Other statuses, HTTP errors and request errors post tasks that
 * either show a full-page state or change the footer. Every callback except onStart clears
 * loadingNextPage, so onLoadMore can request again.
 */
package com.melvizo.store.core.main.modules;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankListRequestCallback implements HttpCallback {

	final RankListView view;

	RankListRequestCallback(RankListView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(HttpRequest httprequest, HttpResponseBody httpresponse) {
		JSONObject jsonObject = (JSONObject) httpresponse.getData();
		try {

			int status = jsonObject.getJSONObject("result").getInt("status");

			if (1 == status) {
				
				// optJSONArray returns null instead of throwing when "trendings" is missing. That
				// case also stops paging through setHasMore(false).
				JSONArray listJsonArray = jsonObject.optJSONArray("trendings");
				view.loadingNextPage = false;
				if (listJsonArray == null) {
					AsyncRunner.postMain(new RankFailTask(this));
					view.setHasMore(false);
				}
				
				List<BaseRankListBean> items = BaseRankListBean.parseJsonArray(null, listJsonArray);
				if(items != null && items.size() > 0){
					// Entries are removed through the iterator so the list can shrink while it is
					// being looped over.
					for(Iterator<BaseRankListBean> iter = items.iterator(); iter.hasNext();){
						BaseRankListBean item = iter.next();
						if(AppUtils.isInstalledExcept(view.context,  item.getContentInfo().getPkgName(), item.getContentInfo().getIsH5Ad())){
							iter.remove();
						}
					}
				}
				if(view.rankItems == null){
					view.rankItems = new ArrayList<BaseRankListBean>();
				}
				// Each page replaces rankItems rather than extending it; showRankList then passes
				// this page to appendItems.
				view.rankItems = items;
				handledData(jsonObject);
				view.loaded = true;
			} else {
				view.loadingNextPage = false;
				if (view.loaded) {
					// Status other than 1 on a later page: only the footer changes.
					AsyncRunner.postMain(new RankPageErrorTask(this));
				} else {
					// Status other than 1 on page 1: state 3, and the base loaded and loading flags are cleared.
					view.post(new RankErrorTask(this));
					view.loaded = false;
					view.loading = false;
				}
			}

		} catch (JSONException e) {
			// A JSON error is logged and clears both loading flags.
			view.loading = false;
			view.loadingNextPage = false;
			e.printStackTrace();
		}

	}

	private void handledData(JSONObject jsonObject) {
		AsyncRunner.postMain(new ShowRankListTask(this));
	}

	@Override
	public void onHttpError(HttpRequest arg0, HttpResponse arg1, int arg2) {
		view.loadingNextPage = false;
		AsyncRunner.postMain(new RankPageErrorTask(this));

	}

	@Override
	public void onError(HttpRequest arg0, int arg1) {
		view.loadingNextPage = false;
		AsyncRunner.postMain(new RankPageFailTask(this));

	}

	@Override
	public void onStart(HttpRequest arg0) {
	}
}
