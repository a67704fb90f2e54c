/*
 * HTTP callback for a drop-down request that parses the reply into the owning box's searchInfo
 * under its dataLock, builds the item list from it, and then reports success or failure through
 * the requester. The success, HTTP-error and error callbacks each end by calling deliverResult.
 * The main-thread runnable it posts is what removes the finished query from the pending queue and
 * starts the next one.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.bean.BaseSearchListInfoBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class DropDownResponseListener implements HttpCallback {
    final DropDownRequestRunnable owner;

    DropDownResponseListener(DropDownRequestRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponseBody response) {
        try {
            JSONObject object = null;
            // A null body or non-JSON data leaves object null before the result-code check, and
            // any result code other than 1 counts as failure.
            if (response != null && response.getData() instanceof JSONObject) {
                object = (JSONObject) response.getData();
            }

            if (ApiResponseParser.getResultCode(object) != 1) {
                owner.requester.deliverResult(owner.context, false, owner.searchText);
                return;
            } else {
                // Parsing runs under dataLock because DropDownResultRunnable reads searchInfo
                // under the same lock on the main thread; the bean is created once and then reused
                // for later queries.
                synchronized (owner.requester.owner.dataLock) {
                    JSONObject e = object.getJSONObject("datas");
                    if (owner.requester.owner.searchInfo == null) {
                        owner.requester.owner.searchInfo = new BaseSearchListInfoBean();
                    }
                    owner.requester.owner.searchInfo.parseJsonObject(e);
                }
                // fillResults runs outside the lock but before deliverResult, so the item list is
                // built by the time the main-thread task hands it to the adapter.
                owner.requester.owner.fillResults(owner.searchText);
                owner.requester.deliverResult(owner.context, true, owner.searchText);
                return;
            }

        } catch (Exception exception) {
            // Any exception, including a missing datas key, is reported as a failed query, so the
            // queue still moves on.
            exception.printStackTrace();
            owner.requester.deliverResult(owner.context, false, owner.searchText);
        }
    }

    @Override
    public void onHttpError(HttpRequest request, HttpResponse response, int code) {
        owner.requester.deliverResult(owner.context, false, owner.searchText);
    }

    @Override
    public void onError(HttpRequest request, int code) {
        owner.requester.deliverResult(owner.context, false, owner.searchText);
    }
}
