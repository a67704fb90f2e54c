/*
 * Handles every page request from AppsListActivity and hands the results to the main thread
 * through AsyncRunner.postMain. A successful status with no trendings array marks the last page.
 * Otherwise the page is parsed into rankList, installed apps are removed, and a non-empty result
 * is appended by ShowDataRunnable. HTTP errors and request errors post the matching failure
 * runnable.
 */
package com.melvizo.store.core.category;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrendingResponseCallback implements HttpCallback {
    final AppsListActivity activity;

    TrendingResponseCallback(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(HttpRequest httpRequest) {

    }

    @Override
    public void onSuccess(HttpRequest httpRequest, HttpResponseBody response) {
        JSONObject returnObj = (JSONObject) response.getData();
        try {
            JSONObject resultMap = returnObj.getJSONObject("result");
            // Status 1 is the only success value. Any other status reads errorcode and msg and
            // discards both, and a missing key lands in the JSONException catch.
            if (1 == resultMap.getInt("status")) {
                JSONArray resultList = returnObj.optJSONArray("trendings");
                //last page
                if (null == resultList) {
                    activity.isLastPage = true;
                    AsyncRunner.postMain(new ShowLastPageRunnable(this));

                } else {
                    // rankList is replaced, not extended; the adapter holds earlier pages in its
                    // own list.
                    activity.rankList = BaseRankListBean.parseJsonArray(null, resultList);
                    //filter installed
                    if (activity.rankList != null && activity.rankList.size() > 0) {
                        // Removing through the iterator keeps the filtering loop from throwing
                        // ConcurrentModificationException.
                        Iterator<BaseRankListBean> iterator = activity.rankList.iterator();
                        while (iterator.hasNext()) {
                            BaseRankListBean item = iterator.next();
                            if (AppUtils.isInstalledExcept(activity.getApplicationContext(),
                                    item.getContentInfo().getPkgName(), item.getContentInfo().getIsH5Ad())) {
                                iterator.remove();
                            }
                        }
                    }

                    // A page that is empty after filtering posts nothing, so the page state stays
                    // as it was before the request.
                    if (null != activity.adapter && activity.rankList.size() > 0) {
                        AsyncRunner.postMain(new ShowDataRunnable(this));
                    }
                }
            } else {
                resultMap.getInt("errorcode");
                resultMap.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onHttpError(HttpRequest httpRequest, HttpResponse httpResponse, int i) {
        AsyncRunner.postMain(new ShowResponseErrorRunnable(this));
    }

    @Override
    public void onError(HttpRequest httpRequest, int i) {
        AsyncRunner.postMain(new ShowRequestFailRunnable(this));
    }
}
