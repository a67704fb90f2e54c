/*
 * HTTP callback for a result page that parses the reply into the fragment's searchInfo, appends
 * the parsed apps to its item list, and then reports through the requester. The success,
 * HTTP-error and error callbacks each end by calling deliverResult. The main-thread runnable
 * relies on that call to roll back requestedPage after a failure and to start the next queued
 * search.
 */
package com.melvizo.store.core.main.search;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.bean.BaseSearchListInfoBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class SearchResponseListener implements HttpCallback {
    final SearchRequestRunnable owner;
    SearchResponseListener(SearchRequestRunnable runnable) {
        owner = runnable;;
    }

    @Override
    public void onStart(HttpRequest request) {
    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponseBody response) {
        try {
            JSONObject object = null;
            if(response != null && (response.getData() instanceof JSONObject)) {
                object = (JSONObject)response.getData();
            }

            // A null body or non-JSON data leaves object null before the check, and any result
            // code other than 1 counts as a failed page.
            if(ApiResponseParser.getResultCode(object) != 1) {
                owner.requester.deliverResult(owner.context, false, owner.searchText);
                return;
            } else {
                // The bean is created once and reused for every page; appendResults copies
                // whatever the current parse holds into items.
                JSONObject datas = object.getJSONObject("datas");
                if(owner.requester.owner.searchInfo == null) {
                    owner.requester.owner.searchInfo = new BaseSearchListInfoBean();
                }
                // The parser's boolean becomes the success flag: when it is false nothing is
                // appended and the main thread treats the page as failed.
                boolean dataGotten = owner.requester.owner.searchInfo.parseJsonObject(datas);
                if(dataGotten) {
                    owner.requester.owner.appendResults(owner.searchText);
                }
                owner.requester.deliverResult(owner.context, dataGotten, owner.searchText);
            }
        }
        catch (Exception exception) {
            // Any exception, including a missing datas key, is reported as a failed page.
            exception.printStackTrace();
            owner.requester.deliverResult(owner.context, false, owner.searchText);
            return;
        }
    }

    @Override
    public void onHttpError(HttpRequest request, HttpResponse response, int alpha) {
        owner.requester.deliverResult(owner.context, false, owner.searchText);
    }

    @Override
    public void onError(HttpRequest request, int alpha) {
        owner.requester.deliverResult(owner.context, false, owner.searchText);
    }
}
